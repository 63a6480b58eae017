package app.files;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * The named roots that the app's FileProvider shares, read from its paths resource
 * (res/xml/file_paths.xml), so that a file can be turned into a content URI under one of them.
 */
public final class RootPathStrategy {

    public final String authority;
    // Root name to its canonical directory.
    public final HashMap<String, File> roots = new HashMap<>();

    public RootPathStrategy(String authority) {
        this.authority = authority;
    }

    /**
     * Reads the roots from the paths resource resourceId, or from the provider's
     * android.support.FILE_PROVIDER_PATHS meta-data when resourceId is 0. Only files-path entries
     * are read, each as a directory under the app's files directory.
     */
    public static RootPathStrategy forProvider(int resourceId, Context context, String authority) {
        RootPathStrategy strategy = new RootPathStrategy(authority);
        XmlResourceParser parser;
        if (resourceId != 0) {
            parser = context.getResources().getXml(resourceId);
        } else {
            PackageManager packageManager = context.getPackageManager();
            ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
            if (info == null) {
                throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
            }
            parser = info.loadXmlMetaData(packageManager, "android.support.FILE_PROVIDER_PATHS");
            if (parser == null) {
                throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
            }
        }
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "files-path".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    String path = parser.getAttributeValue(null, "path");
                    File root = path != null ? new File(context.getFilesDir(), path) : context.getFilesDir();
                    strategy.roots.put(name, root.getCanonicalFile());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        } finally {
            parser.close();
        }
        return strategy;
    }

    /**
     * True when path is rootPath itself or lies below it; /x/files/p.jpg is in /x/files but
     * /x/filesold/p.jpg is not.
     */
    public static boolean isInRoot(String path, String rootPath) {
        String prefix = rootPath.endsWith("/") ? rootPath : rootPath + "/";
        return path.equals(rootPath) || path.startsWith(prefix);
    }
}
