package com.dalronex.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int splash_background = 0x7f050053;
  }

  public static final class drawable {
    private drawable() {}

    public static int assets_applogoround = 0x7f07004f;
    public static int assets_bg1 = 0x7f070050;
    public static int assets_bg2 = 0x7f070051;
    public static int assets_bg3 = 0x7f070052;
    public static int assets_bg4 = 0x7f070053;
    public static int assets_bg5 = 0x7f070054;
    public static int assets_bg6 = 0x7f070055;
    public static int assets_dalronex = 0x7f070056;
    public static int assets_logonc2 = 0x7f070057;
    public static int assets_senior_logo = 0x7f070058;
    public static int assets_splashlogo = 0x7f070059;
    public static int assets_topic_computer = 0x7f07005a;
    public static int assets_topic_internet = 0x7f07005b;
    public static int assets_topic_keyboard = 0x7f07005c;
    public static int assets_topic_monitor = 0x7f07005d;
    public static int assets_topic_mouse = 0x7f07005e;
    public static int assets_topic_systemunit = 0x7f07005f;
    public static int rn_edit_text_material = 0x7f070082;
    public static int splash_background = 0x7f070083;
    public static int splashscreen_logo = 0x7f070084;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f090004;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;
    public static int ic_launcher_background = 0x7f0d0001;
    public static int ic_launcher_foreground = 0x7f0d0002;
    public static int ic_launcher_monochrome = 0x7f0d0003;
    public static int ic_launcher_round = 0x7f0d0004;
  }

  public static final class raw {
    private raw() {}

    public static int assets_sounds_success = 0x7f0e0000;
    public static int assets_sounds_wrong = 0x7f0e0001;
    public static int keep = 0x7f0e0002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0f001d;
    public static int react_native_dev_server_ip = 0x7f0f0054;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f100007;
    public static int AppTheme_Launch = 0x7f100008;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 0x7f120000;
    public static int network_security_config = 0x7f120002;
  }
}
