// Stand-in for androidx.core's FileProvider: getUriForFile maps a file under one of the roots that
// the provider's android.support.FILE_PROVIDER_PATHS meta-data names (cache-path roots only, the
// kind that res/xml/file_paths.xml uses) to content://<authority>/<root name>/<path below the root>.
// The provider itself is never created here, so it keeps ContentProvider's methods abstract.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import java.io.File;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class FileProvider extends ContentProvider {
  private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

  public static Uri getUriForFile(Context context, String authority, File file) {
    PackageManager packageManager = context.getPackageManager();
    ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
    if (info == null) {
      throw new IllegalArgumentException("No provider with authority " + authority);
    }
    // The paths XML is parsed again on every call, while androidx's FileProvider caches the parsed
    // paths per authority.
    try (XmlResourceParser paths = info.loadXmlMetaData(packageManager, META_DATA_FILE_PROVIDER_PATHS)) {
      String path = file.getCanonicalPath();
      for (int type = paths.next(); type != XmlPullParser.END_DOCUMENT; type = paths.next()) {
        if (type != XmlPullParser.START_TAG || !"cache-path".equals(paths.getName())) {
          continue;
        }
        String root = new File(context.getCacheDir(), paths.getAttributeValue(null, "path")).getCanonicalPath();
        // Takes the first cache-path root in file order that holds the file, whereas androidx's
        // FileProvider picks the longest such root.
        if (path.startsWith(root + File.separator)) {
          return new Uri.Builder()
              .scheme("content")
              .authority(authority)
              .appendPath(paths.getAttributeValue(null, "name"))
              .appendEncodedPath(Uri.encode(path.substring(root.length() + 1), "/"))
              .build();
        }
      }
    } catch (IOException | XmlPullParserException error) {
      throw new IllegalArgumentException("Cannot read the paths of " + authority, error);
    }
    throw new IllegalArgumentException("Failed to find configured root that contains " + file);
  }
}
