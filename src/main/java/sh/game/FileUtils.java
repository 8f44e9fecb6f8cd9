package sh.game;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    private static String preloadDir;
    /**
     * Sets the shared field on every call, so the last activity passed wins; the result always
     * ends in a separator.
     */
    public static String getPreloadPath(Activity activity){
        preloadDir = activity.getFilesDir().getAbsolutePath();
        // Example: a files dir of /data/x/files gives /data/x/files/ddcq/preloadPath/version/.
        return preloadDir+"/ddcq/preloadPath"+ "/version/";
    }

    public static String toDirectoryKey(String indexUrl){
        String result = indexUrl.substring(0, indexUrl.lastIndexOf('/') + 1);
        // Only the first "://" is collapsed; every remaining ':' becomes "#0A".
        result = result.replaceFirst("://", "/").replace(":", "#0A");
        return result;
    }

    //复制文件夹
    public static boolean copyFolder(String oldPath, String newPath) { 
        try {
            // The target is created before the source is read, so an empty source folder still
            // leaves an empty target folder.
            File newFolder = new File(newPath);
            if (!newFolder.exists()) {
                if (!newFolder.mkdirs()) {
                    Log.e("--Method--", "copyFolder: cannot create directory.");
                    return false;
                }
            }

            File fileOld = new File(oldPath);
            //遍历文件夹下的文件列表
            String[] file = fileOld.list();
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isDirectory()) {//如果是子文件夹
                    // A failed nested copy fails this call too.
                    if (!copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i])) {
                        return false;
                    }
                } else  {
                    if (!temp.exists()) {
                        Log.e("--Method--", "copyFolder:  oldFile not exist.");
                        return false;
                    } else if (!temp.isFile()) {
                        Log.e("--Method--", "copyFolder:  oldFile not file.");
                        return false;
                    } else if (!temp.canRead()) {
                        Log.e("--Method--", "copyFolder:  oldFile cannot read.");
                        return false;
                    }

                    // The streams are closed even if read or write throws; the exception is caught
                    // and the call returns false.
                    try (FileInputStream fileInputStream = new FileInputStream(temp);
                         FileOutputStream fileOutputStream = new FileOutputStream(newPath + "/" + temp.getName())) {
                        // The last read may fill only part of the buffer, so write uses byteRead,
                        // not the buffer length.
                        byte[] buffer = new byte[1024];
                        int byteRead;
                        while ((byteRead = fileInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, byteRead);
                        }
                        fileOutputStream.flush();
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Removes the folder and everything in it. It stops at the first item that cannot be deleted
     * and returns false, leaving the rest in place.
     */
    public static boolean deleteFolder(String folderPath) {
        // A trailing separator is added only if missing, so "a" and "a/" name the same folder.
        String path = !folderPath.endsWith(File.separator) ? folderPath + File.separator : folderPath;
        File dirFile = new File(path);
        // A missing path or a plain file returns false, not true.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        boolean deleted = true;
        // listFiles() can still return null, for example if the folder is unreadable.
        File[] files = dirFile.listFiles();
        if (files == null) {
            return false;
        }
        int index = 0;
        while (index < files.length) {
            if (files[index].isFile()) {
                deleted = files[index].delete();
                if (!deleted) {
                    break;
                }
            } else {
                // Anything that is not a plain file is handled as a folder; if it is not a
                // directory either, deleteFolder returns false and the loop stops.
                deleted = deleteFolder(files[index].getAbsolutePath());
                if (!deleted) {
                    break;
                }
            }
            index++;
        }

        if(!deleted) {
            return false;
        }

        // The folder itself is deleted only after all its entries were removed.
        return dirFile.delete();
    }
}
