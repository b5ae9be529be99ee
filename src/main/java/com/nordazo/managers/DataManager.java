/*
 * Persists the app's state as JSON files under a data folder in internal storage and keeps form
 * pictures as JPEG files in a separate pictures folder. Each typed load and save pair maps one
 * model to a fixed file name and goes through the shared deserialize and serialize helpers, which
 * use Gson over the raw byte reader and the locking writer. A missing or empty file loads as a
 * default object or an empty list, and saves report failure as false instead of throwing. The
 * constructor sets the static instance and creates both folders, so it must run before getInstance
 * is used.
 */
package com.nordazo.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordazo.model.DialList;
import com.nordazo.model.FormData;
import com.nordazo.model.User;
import com.nordazo.utils.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

public class DataManager {

    private static DataManager dataHelper;

    /**
     * Both paths are set once in the constructor; every file name below is joined to one of them.
     */
    String baseDir = "";
    String baseDirPic = "";
    /**
     * File names inside baseDir, one per persisted value.
     */
    private final String CACTUALFORM = "actualform";
    private final String CEXCEPT = "exceptions";
    private final String CFORMDATALIST = "formdatalist";
    private final String CSAVEDFORMDATALIST = "savedformdata";
    private final String CTREE = "treedial";
    private final String CINJURYDIAL = "injurydial";
    private final String CSIDEDIAL = "sidedial";
    private final String CRAILWAYDIAL = "railwaydial";
    private final String CUSER = "user";

    public DataManager(Context context) {
        dataHelper = this;
        baseDir = Path.combine(context.getFilesDir().getPath(), "/data");
        baseDirPic = Path.combine(context.getFilesDir().getPath(), Environment.DIRECTORY_PICTURES);
        MyLog.LogDebug(String.format("basedir: %s, pic: %s", baseDir, baseDirPic));
        File baseDirFile = new File(baseDir);
        File baseDirPicFile = new File(baseDirPic);
        // mkdirs also creates missing parent folders; the checks after these blocks only log when
        // a folder still does not exist.
        if(!baseDirFile.exists()){
            baseDirFile.mkdirs();
            MyLog.LogDebug(String.format("CreateDir: %s, info: %s, exist? %s", baseDir, baseDirFile.toString(), baseDirFile.exists()));
        }
        if(!baseDirPicFile.exists()){
            baseDirPicFile.mkdirs();
            MyLog.LogDebug(String.format("CreateDir: %s, info: %s, exist? %s", baseDirPic, baseDirPicFile.toString(), baseDirPicFile.exists()));
        }
        if(!baseDirFile.exists()){
            MyLog.LogDebug(String.format("Opet neexistuje: %s", baseDir));
        }
        if(!baseDirPicFile.exists()){
            MyLog.LogDebug(String.format("Opet neexistuje: {0}", baseDirPic));
        }
    }

    static public DataManager getInstance() {
        return dataHelper;
    }

    public String getBaseDir() {
        return baseDir;
    }

    public String getBaseDirPic() {
        return baseDirPic;
    }

    public String loadExceptions() {
        String json;
        File iFile = new File(Path.combine(baseDir, CEXCEPT));
        json = loadJsonFromDisk(iFile);
        // The file is removed once its contents have been read, so stored exception text is
        // returned only by the first load; an empty or missing file is left as it is.
        if (json.length() > 0) {
            iFile.delete();
        }
        return json;
    }

    /**
     * Overwrites any earlier text in the file rather than appending, and returns false when
     * writing fails.
     */
    public boolean saveExceptions(String ex) {
        boolean result = false;
        File exFile = new File(Path.combine(baseDir, CEXCEPT));
        try {
            result = saveToDisk(ex, exFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public FormData loadLastFormData() {
        return deserialize(CACTUALFORM, FormData.class);
    }

    public boolean saveLastFormData(FormData lastForm) {
        return serialize(CACTUALFORM, lastForm);
    }

    public List<FormData> loadFailedSendFormDataList() {
        return deserialize(CFORMDATALIST, new TypeToken<List<FormData>>() {
        });
    }

    public boolean saveFailedSendFormDataList(List<FormData> formDataList) {
        return serialize(CFORMDATALIST, formDataList);
    }

    public List<FormData> loadSavedFormDataList() {
        return deserialize(CSAVEDFORMDATALIST, new TypeToken<List<FormData>>() {
        });
    }

    public boolean saveSavedFormDataList(List<FormData> savedFormDataList) {
        MyLog.LogDebug(String.format("DH-FiltersSave(%s)", savedFormDataList));
        return serialize(CSAVEDFORMDATALIST, savedFormDataList);
    }

    public DialList loadTreeList() {
        return deserialize(CTREE, DialList.class);
    }

    public boolean saveTreeList(DialList treeList) {
        return serialize(CTREE, treeList);
    }

    public DialList loadInjuryList() {
        return deserialize(CINJURYDIAL, DialList.class);
    }

    public boolean saveInjuryList(DialList injuryList) {
        return serialize(CINJURYDIAL, injuryList);
    }

    public DialList loadSideList() {
        return deserialize(CSIDEDIAL, DialList.class);
    }

    public boolean saveSideList(DialList sideList) {
        return serialize(CSIDEDIAL, sideList);
    }

    public DialList loadRailwayList() {
        return deserialize(CRAILWAYDIAL, DialList.class);
    }

    public boolean saveRailwayList(DialList railwayList) {
        return serialize(CRAILWAYDIAL, railwayList);
    }

    /**
     * Unlike the other loaders, a null from deserialize (for example when no usable constructor is
     * found) is replaced with a new User, so callers always get an object.
     */
    public User loadUser() {
        User user = deserialize(CUSER, User.class);
        if (user == null) user = new User();
        return user;
    }

    public boolean saveUser(User user) {
        return serialize(CUSER, user);
    }

    private String loadJsonFromDisk(File iFile) {
        return new String(loadFromDisk(iFile));
    }

    private byte[] loadFromDisk(File iFile) {
        // The buffer is sized from the file length, which is 0 for a missing file; the
        // FileNotFoundException is then only printed and an empty array, hence an empty JSON
        // string, comes back.
        byte[] ret = new byte[(int) iFile.length()];
        try (FileInputStream data = new FileInputStream(iFile)) {
            data.read(ret);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public byte[] loadBitmapFromDisk(String resource) {
        return loadFromDisk(new File(Path.combine(baseDirPic, resource)));
    }

    public boolean saveBitmapToDisk(Bitmap bitmap, String resource) {
        boolean result = true;
        File outFile = new File(Path.combine(baseDirPic, resource));
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            // Written as JPEG at quality 85, replacing any file of that name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (FileNotFoundException e) {
            MyLog.Log("DataHelper-SaveToDisk", e);
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            MyLog.Log("DataHelper-SaveToDisk", e);
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * The file is locked through a separate RandomAccessFile before being truncated and rewritten.
     * Closing its channel afterwards closes that RandomAccessFile too.
     */
    private boolean saveToDisk(String data, File oFile) throws IOException {
        // Locking the channel blocks until no other program holds a lock on the file; the lock is
        // released in finally on every path.
        FileLock locker = new RandomAccessFile(oFile, "rw").getChannel().lock();
        // Opening the FileOutputStream truncates the file, so the new JSON fully replaces the old
        // contents.
        try (FileOutputStream out = new FileOutputStream(oFile)) {
            try {
                out.write(data.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            locker.release();
            locker.channel().close();
        }
        return true;
    }

    private <T> T deserialize(String filename, Class<T> theClass) {
        File iFile = new File(Path.combine(baseDir, filename));
        // Gson returns null for the empty string read from a missing or empty file, and the
        // class's public no-argument constructor then supplies a default; if that reflection
        // fails, the error is printed and null is returned.
        T lastReadData = new Gson().fromJson(loadJsonFromDisk(iFile), theClass);
        if (lastReadData == null) {
            try {
                lastReadData = theClass.getConstructor().newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return lastReadData;
    }

    private <T> ArrayList<T> deserialize(String filename, TypeToken type) {
        File iFile = new File(Path.combine(baseDir, filename));
        // The TypeToken gives Gson the full generic type, such as List<FormData>; with no stored
        // data an empty ArrayList is returned instead of null.
        ArrayList<T> lastReadData = new Gson().fromJson(loadJsonFromDisk(iFile), type.getType());
        if (lastReadData == null) {
            lastReadData = new ArrayList<>();
        }
        return lastReadData;
    }

    /**
     * Only an IOException thrown by the write is caught here and turned into false; saveToDisk
     * itself returns false for failures inside the write.
     */
    private <T> boolean serialize(String filename, T objectToSerialize) {
        File outputFile = new File(Path.combine(baseDir, filename));
        String json;
        try {
            json = new Gson().toJson(objectToSerialize);
            return (saveToDisk(json, outputFile));
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.Log("DataHelper-Save: " + filename, e);
            return false;
        }
    }


    /**
     * Same as the generic overload, chosen by the compiler when the argument's static type is
     * ArrayList.
     */
    private <T> boolean serialize(String filename, ArrayList<T> objectToSerialize) {
        File outputFile = new File(Path.combine(baseDir, filename));
        String json;
        try {
            json = new Gson().toJson(objectToSerialize);
            return (saveToDisk(json, outputFile));
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.Log("DataHelper-Save: " + filename, e);
            return false;
        }
    }

    public boolean deletePic(String resource) {
        boolean result = true;
        try {
            // Returns the result of File.delete, so a missing picture gives false.
            result = (new File(Path.combine(baseDirPic, resource))).delete();
        } catch (Exception e) {
            MyLog.Log("DataHelper-DeletePic", e);
            result = false;
        }
        return result;
    }

    /**
     * Deletes every file in the pictures folder whose name is not in the list; an empty list, as
     * wipeOut passes, removes all of them, and a failure on one file is logged and the loop goes
     * on.
     */
    protected void deleteUnusedPictures(ArrayList<String> allUsedPicturesList) {
        File filePath = new File(baseDirPic);
        if(filePath.exists()){
            File[] files = filePath.listFiles();
            for (File f : files) {
                try {
                    if (!allUsedPicturesList.contains(f.getName())) {
                        f.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLog.Log("DataHelper-DeleteUnusedPictures: " + f.getName(), e);
                }
            }
        }
    }
}
