/*
 * Downloads an ad file from one of several weighted mirror servers, moving to another mirror when
 * a connection fails or a body arrives incomplete. The mirror list is parsed once, when the
 * singleton is created, from the "server_ctrl" online parameter; each downloadFile call copies it,
 * and pickServerUrl and removeFailedServer pick from and prune that copy. With a local path the
 * file is saved as an image under a temporary name, checked by its first and last 8 bytes, and
 * renamed into place on success; without one it is saved unchecked to the app-private file
 * zipdata.zip.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.evnetia.star.BaseApplication;
import com.umeng.analytics.game.UMGameAgent;

import config.ConfigSource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class Downloader {
  private static Downloader instance = null;
  /**
   * Source of the random suffixes for temporary file names.
   */
  private final Random random;
  /**
   * Mirrors accepted by the constructor, in parse order; each download starts from a copy of it.
   */
  private List<ServerConfig> servers;

  private Downloader() {
    random = new Random();
    servers = new ArrayList<>();
    try {
      // Read once here, so later changes to the parameter are not seen by this singleton.
      String serverString = UMGameAgent.getConfigParams(BaseApplication.getInstance(), "server_ctrl");

      // Entries look like {url,weight,key}
      if (!TextUtils.isEmpty(serverString)) {
        int startCurlyBrace;
        serverString = serverString.trim();
        // Runs while a '{' exists and some '}' sits past index 0; the entry body is the text
        // between the first '{' and the first '}'.
        while (!((startCurlyBrace = serverString.indexOf('{')) < 0
            || serverString.indexOf('}') <= 0)) {
          String url = serverString
              .substring(startCurlyBrace + 1, serverString.indexOf('}'));
          if (!TextUtils.isEmpty(url)) {
            // Fields are url, weight and an optional key; an entry with fewer than two fields is
            // skipped.
            String[] split = url.split(",");
            if (split != null && split.length > 1) {
              ServerConfig config = new ServerConfig();
              if (split[0].startsWith("http://")) {
                config.url = split[0];
              }
              if (!TextUtils.isEmpty(split[1])) {
                // A non-numeric weight throws, and the catch below then discards every entry
                // parsed so far.
                config.weight = Integer.parseInt(split[1]);
              }
              if (split.length > 2) {
                config.key = split[2];
              }
              // Weights of 0 or less are dropped, as are entries whose key is switched off in
              // ConfigSource (default true).
              if (!TextUtils.isEmpty(config.url) && config.weight > 0
                  && ConfigSource.getConfig().getBoolean(config.key, true)) {
                servers.add(config);
              }
            }
          }
          // Cuts the string just past this entry's '}': for "{ab}{cd}", start is 0, url is "ab",
          // and substring(4) leaves "{cd}".
          serverString = serverString.substring(url.length() + (startCurlyBrace + 2));
        }
      }
    } catch (Exception ignored) {
      // Any parse failure leaves no mirrors, so downloads then go straight to adPath.
      servers = new ArrayList<>();
    }
  }

  /**
   * Synchronized lazy creation, so the parse above runs once even with concurrent first callers.
   */
  public static synchronized Downloader getInstance() {
    if (instance == null) {
      instance = new Downloader();
    }
    return instance;
  }

  // Picks a server by weight and builds the mirror URL for the file name of adPath
  private static String pickServerUrl(int type, String adPath, List<ServerConfig> serverList) {
    // Any exception, such as a null adPath, falls through to returning adPath unchanged.
    try {
      double cumulative = 0.0;
      if (serverList != null && serverList.size() > 0) {
        Iterator<ServerConfig> iterator = serverList.iterator();
        double totalWeight = 0.0;
        while (iterator.hasNext()) {
          totalWeight = iterator.next().weight + totalWeight;
        }
        // Weighted pick: with weights 3 and 1 the total is 4; a target of 2.5 selects the first
        // server (cumulative 3), a target of 3.2 the second (cumulative 4).
        double target = new Random().nextDouble() * totalWeight;
        for (int i = 0; i < serverList.size(); i++) {
          cumulative = serverList.get(i).weight + cumulative;
          if (cumulative >= target) {
            int filenameIndex = adPath.lastIndexOf('/');
            // If adPath has no '/' past index 0, every later server fails the same test, so the
            // loop ends and adPath is returned.
            if (filenameIndex > 0) {
              String fileName = adPath.substring(filenameIndex + 1);
              String serverUrl = serverList.get(i).url;
              if (type == 1) {
                // Adds a '/' unless the server URL already ends with one; type 1 then goes under
                // "en/", type 0 under "img/", so base S and an adPath ending "/pic.png" give S +
                // "/img/pic.png".
                if (serverUrl.length() != serverUrl.lastIndexOf('/') + 1) {
                  serverUrl = serverUrl + "/";
                }
                serverUrl = serverUrl + "en/" + fileName;
              } else if (type == 0) {
                if (serverUrl.length() != serverUrl.lastIndexOf('/') + 1) {
                  serverUrl = serverUrl + "/";
                }
                serverUrl = serverUrl + "img/" + fileName;
              }
              return serverUrl;
            }
          }
        }
      }
    } catch (Exception ignored) {
    }
    // Also reached for a null or empty server list, so the caller then fetches adPath itself.
    return adPath;
  }

  /**
   * Removes, in place, the first server whose URL occurs inside the failed URL and returns the
   * same list; a null url or list returns the servers field instead, and any exception returns
   * null.
   */
  private List<ServerConfig> removeFailedServer(String url, List<ServerConfig> serverList) {
    try {
      if (url != null && serverList != null) {
        for (int i = 0; i < serverList.size(); i++) {
          // Substring match, so a URL built from a server's base plus "img/" or "en/" still
          // matches that server.
          if (url.contains(serverList.get(i).url)) {
            serverList.remove(i);
            break;
          }
        }
      } else {
        serverList = servers;
      }
    } catch (Exception ignored) {
      serverList = null;
    }
    return serverList;
  }

  /**
   * Returns true only when a complete body arrived and, for images, passed the type check; the
   * value reflects the last attempt made.
   */
  public final boolean downloadFile(String adPath, String localPath) {
    Context context = BaseApplication.getInstance();
    // Per-call copy, so servers dropped during this download stay in the shared list for the next
    // one.
    List<ServerConfig> serverList = new ArrayList<>();
    serverList.addAll(servers);

    HttpURLConnection connection = null;
    int type = 0;
    // A null localPath selects the unchecked zip download (type 1); any other value the image
    // download (type 0).
    if (localPath == null) {
      type = 1;
    }
    // Counts down to 0 inclusive, giving one more try than there are servers: with 2 servers up to
    // 3 attempts, with none a single attempt at adPath.
    int attempts = serverList.size();
    boolean success;
    // Image downloads write to localPath plus "_" and a random number below 100000000, so a
    // failing attempt never touches an existing localPath.
    String file_path = type == 0 ? (localPath + "_" + random.nextInt(100000000)) : "zipdata.zip";
    while (true) {
      if (attempts < 0) {
        success = false;
        break;
      }
      // Once serverList is empty or null this yields adPath itself, so remaining attempts go to
      // the original address.
      String url = pickServerUrl(type, adPath, serverList);
      FileOutputStream fos = null;
      InputStream is = null;
      // Set once the whole body has arrived, whether or not the file is valid
      boolean complete = false;
      success = false;
      try {
        connection = (HttpURLConnection) new URL(url).openConnection();
        // Each attempt gives up after 10 s to connect or 10 s without data.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
          // getContentLength gives -1 when the server sends no length, which never equals
          // totalBytes, so such bodies count as incomplete.
          int length = connection.getContentLength();
          is = connection.getInputStream();
          byte[] header1 = null;
          byte[] tail = null;
          byte[] buffer = new byte[4096];
          int bytesRead;
          int totalBytes = 0;
          if (type == 0) {
            // Redraws the suffix until the name is unused, so temp files of other downloads are
            // not overwritten.
            while (new File(file_path).exists()) {
              file_path = localPath + "_" + random.nextInt(100000000);
            }
            fos = new FileOutputStream(file_path);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] lastTail = new byte[8];
            tail = new byte[8];
            boolean saveHeader1 = true;
            while ((bytesRead = bis.read(buffer)) != -1) {
              if (saveHeader1) {
                // Taken from the first chunk only; if that chunk held fewer than 8 bytes, the rest
                // of header1 is the zeros of the fresh buffer.
                header1 = Arrays.copyOf(buffer, 8);
                saveHeader1 = false;
              }
              // Keep the last 8 bytes of the stream in tail
              if (bytesRead >= 8) {
                for (int j = bytesRead - 8; j < bytesRead; j++) {
                  lastTail[(j - bytesRead) + 8] = buffer[j];
                  tail[(j - bytesRead) + 8] = buffer[j];
                }
              } else {
                // Short chunk of n bytes: tail becomes the last 8-n saved bytes followed by the
                // new ones, so saved b0..b7 and chunk x0..x2 give b3..b7 x0 x1 x2.
                for (int i = bytesRead; i < 8; i++) {
                  tail[i - bytesRead] = lastTail[i];
                }

                for (int i = 0; i < bytesRead; i++) {
                  tail[(8 - bytesRead) + i] = buffer[i];
                }
              }
              fos.write(buffer, 0, bytesRead);
              totalBytes += bytesRead;
            }
          } else if (type == 1) {
            fos = context.openFileOutput(file_path, Context.MODE_PRIVATE);
            while ((bytesRead = is.read(buffer)) != -1) {
              fos.write(buffer, 0, bytesRead);
              totalBytes += bytesRead;
            }
          }
          // Equal lengths mark the body complete; a short body leaves complete false and takes the
          // retry path below.
          if (length == totalBytes) {
            complete = true;
            boolean validImage = false;
            if (type == 1) {
              validImage = true;
            } else {
              // A result of 0 marks the file as not an image and fails the download.
              int imageType = AdHelper.checkImageType(header1, tail);
              if (imageType != 0) {
                validImage = true;
              }
            }
            success = validImage;
          }
        }
      } catch (Exception e) {
        // Download failed so delete the file and redirect to the next server
        File failedFile = type == 1 ? context.getFileStreamPath(file_path) : new File(file_path);
        if (failedFile.exists()) {
          failedFile.delete();
        }
        // Only failures that retry use up an attempt; the invalid-file path below breaks out
        // instead.
        attempts--;
        List<ServerConfig> remaining = removeFailedServer(url, serverList);
        if (remaining != null) {
          serverList = remaining;
        } else {
          serverList = null;
        }
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException ignored) {
          }
        }
        if (is != null) {
          try {
            is.close();
          } catch (IOException ignored) {
          }
        }
        if (connection != null) {
          connection.disconnect();
        }
        continue;
      } catch (Throwable e) {
        // Only Errors reach this catch, as Exception is caught above; after cleanup the error
        // propagates without further attempts.
        File failedFile = type == 1 ? context.getFileStreamPath(file_path) : new File(file_path);
        if (failedFile.exists()) {
          failedFile.delete();
        }
        List<ServerConfig> remaining = removeFailedServer(url, serverList);
        if (remaining != null) {
          serverList = remaining;
        }
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException ignored) {
          }
        }
        if (is != null) {
          try {
            is.close();
          } catch (IOException ignored) {
          }
        }
        if (connection != null) {
          connection.disconnect();
        }
        throw e;
      }
      if (!complete) {
        // Bad response or incomplete body: delete the file and redirect to the next server
        File incompleteFile = type == 1 ? context.getFileStreamPath(file_path) : new File(file_path);
        if (incompleteFile.exists()) {
          incompleteFile.delete();
        }
        attempts--;
        List<ServerConfig> remaining = removeFailedServer(url, serverList);
        if (remaining != null) {
          serverList = remaining;
        } else {
          serverList = null;
        }
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException ignored) {
          }
        }
        if (is != null) {
          try {
            is.close();
          } catch (IOException ignored) {
          }
        }
        if (connection != null) {
          connection.disconnect();
        }
        continue;
      }
      if (!success) {
        // This response contains an incorrect file: delete it and give up
        File invalidFile = type == 1 ? context.getFileStreamPath(file_path) : new File(file_path);
        if (invalidFile.exists()) {
          invalidFile.delete();
        }
        List<ServerConfig> remaining = removeFailedServer(url, serverList);
        if (remaining != null) {
          serverList = remaining;
        }
      }
      // Shared cleanup for both valid and invalid complete downloads before leaving the loop.
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException ignored) {
        }
      }
      if (is != null) {
        try {
          is.close();
        } catch (IOException ignored) {
        }
      }
      if (connection != null) {
        connection.disconnect();
      }
      break;
    }
    // Only a valid image is moved from its temp name to localPath; the zip keeps its fixed name in
    // app-private storage.
    if (success && type == 0) {
      (new File(file_path)).renameTo(new File(localPath));
    }
    return success;
  }
}
