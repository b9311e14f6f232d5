package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ResourceUtils {

    public static int getId(Context context, String idName) {
        if (idClass == null) {
            try {
                idClass = Class
                        .forName(context.getPackageName() + ".R$id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (idClass != null) {
            try {
                Field field = idClass.getField(idName);
                int resId = field.getInt(idClass);
                return resId;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public static String unzip(File zipFile, File folder) {

        Enumeration<? extends ZipEntry> entries;
        ZipFile zip = null;
        StringBuilder fileNames = new StringBuilder();
        boolean hasNames = false;

        try {
            zip = new ZipFile(zipFile);

            entries = zip.entries();

            folder.mkdirs();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                String fileName = entry.getName();

                FileOutputStream out = null;
                InputStream in = null;

                try {

                    if (entry.isDirectory()) {
                        String name = fileName.substring(0,
                                fileName.length() - 1);
                        File f = resolveEntry(folder, name);
                        f.mkdirs();
                    } else {
                        File f = resolveEntry(folder, entry.getName());

                        int index = fileName.lastIndexOf("/");
                        if (index != -1) {
                            File df = resolveEntry(folder,
                                    fileName.substring(0, index));
                            df.mkdirs();
                        }

                        if (hasNames) {
                            fileNames.append(",");
                        } else {
                            hasNames = true;
                        }

                        fileNames.append(f.getName());
                        in = zip.getInputStream(entry);
                        out = new FileOutputStream(f);

                        int c;
                        byte[] by = new byte[1024];

                        while ((c = in.read(by)) != -1) {
                            out.write(by, 0, c);
                        }

                        out.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new IOException("解压失败：" + e.toString());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }

                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }

                }// end finally
            }// end while

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                }
            }
        }

        return fileNames.toString();
    }

    private static File resolveEntry(File folder, String name)
            throws IOException {
        String prefix = folder.getPath() + File.separator;
        String base = new File(prefix).getCanonicalPath();
        File f = new File(prefix + name);
        String target = f.getCanonicalPath();
        String baseDir = base.endsWith(File.separator) ? base
                : base + File.separator;
        if (!target.equals(base) && !target.startsWith(baseDir)) {
            throw new IOException("Entry is outside of the target dir: "
                    + name);
        }
        return f;
    }

    public static int getLayoutId(Context context, String idName) {
        if (layoutClass == null) {
            try {
                layoutClass = Class.forName(context.getPackageName()
                        + ".R$layout");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (layoutClass != null) {

            try {
                Field field = layoutClass.getField(idName);
                int resId = field.getInt(layoutClass);
                return resId;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public static int getDrawableId(Context context, String idName) {
        if (drawableClass == null) {
            try {
                drawableClass = Class.forName(context.getPackageName()
                        + ".R$drawable");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (drawableClass != null) {
            try {
                Field field = drawableClass.getField(idName);
                int resId = field.getInt(drawableClass);
                return resId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    private static Class<?> idClass;
    private static Class<?> layoutClass;
    private static Class<?> drawableClass;
    private static Class<?> styleClass;

    public static int getStyleId(Context context, String idName) {
        if (styleClass == null) {
            try {
                styleClass = Class.forName(context.getPackageName()
                        + ".R$style");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (styleClass != null) {
            try {
                Field field = styleClass.getField(idName);
                int resId = field.getInt(styleClass);
                return resId;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

}
