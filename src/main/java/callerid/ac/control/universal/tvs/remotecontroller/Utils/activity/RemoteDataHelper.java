/*
 * Loads remote-control data from external storage, bundled assets, an unzip folder or the
 * favourites folder, decrypts it with AES and parses the text as JSON. The readers return raw
 * bytes or null. decryptWithSplashKey sits between those readers and the JSON constructors in
 * loadJsonArray, loadJsonArrayFromUnzip and loadFavourite, and those three methods turn any
 * failure into null. convertHexCodes and hexToValue turn a space-separated hex code string into a
 * comma-separated decimal list whose first entry comes from the frequency formula. Small helpers
 * restart the app and check the storage-write permission.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDataHelper {
    public static String remoteSaveKey = "key_remote_save";
    public static String sharedKey;
    public static Boolean debugMode = false;

    /**
     * The raw key bytes are wrapped as they are, with no hashing or padding, so the key must
     * already be a valid AES length, such as the 16 bytes from generateAesKey; otherwise init
     * throws InvalidKeyException. Cipher "AES" uses the provider's default mode and padding.
     */
    public static byte[] decryptAes(byte[] key, byte[] content) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "MD5");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return cipher.doFinal(content);
    }

    /**
     * The key is derived again from SplashActivity.secretKey on every call, and the plaintext
     * bytes become a String in the platform default charset.
     */
    private static String decryptWithSplashKey(byte[] data) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return new String(decryptAes(generateAesKey(SplashActivity.secretKey), data));
    }

    // Derives a 128-bit AES key from the given passphrase via a seeded SHA1PRNG
    public static byte[] generateAesKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] bytes = key.getBytes("UTF-8");
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", new Sha1PrngProvider());
        // setSeed runs before keyGenerator.init, so the passphrase bytes are already the
        // generator's seed when the key is drawn.
        secureRandom.setSeed(bytes);
        keyGenerator.init(128, secureRandom);
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Splits on single spaces. Token 1 goes through hexToValue, tokens 0, 2 and 3 are skipped, and
     * every token from index 4 is parsed as hex into decimal, each followed by a comma, the last
     * one included. Example: "0000 006D 0000 0022 00AC 00AB" gives "38028,172,171,". Fewer than
     * two tokens throws ArrayIndexOutOfBoundsException. A doubled space makes an empty token, and
     * an empty or non-hex token throws NumberFormatException.
     */
    public static String convertHexCodes(String codeString) {
        String[] irCodesList = codeString.split(" ");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(hexToValue(irCodesList[1]) + ",");

        for (int i = 4; i < irCodesList.length; i++) {
            stringBuilder.append(Integer.parseInt(irCodesList[i], 16) + ",");
        }
        return stringBuilder.toString();
    }

    /**
     * Appends ".txt" unless the name already contains it. A file at the external storage root +
     * "/" + dir + fileName wins over the asset at dir + fileName. dir is joined without a
     * separator, so it must end in "/" or be empty. Returns the whole contents, or null after
     * printing the stack trace if opening or reading fails.
     */
    public static byte[] readAssetOrExternalBytes(Context context, String remoteCode, String dir) {
        String fileName;
        InputStream fileInputStream;
        try {
            if (remoteCode.contains(".txt")) {
                fileName = remoteCode;
            } else {
                fileName = remoteCode + ".txt";
            }

            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir + fileName;
            File externalFile = new File(filePath);

            if (externalFile.exists()) {
                fileInputStream = new FileInputStream(externalFile);
            } else {
                fileInputStream = context.getAssets().open(dir + fileName);
            }

            // Reads in 8 KB chunks until read returns -1, and closes the stream once the end of
            // the data is reached.
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    fileInputStream.close();
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same naming rule and chunked read as readAssetOrExternalBytes. It reads only from the
     * app-specific external files directory under Remotes/Unzip/ + dir, with no asset fallback,
     * and returns null if the file is missing.
     */
    public static byte[] readUnzippedBytes(Context context, String remoteCode, String dir) {
        String fileName;
        InputStream fileInputStream;
        try {
            if (remoteCode.contains(".txt")) {
                fileName = remoteCode;
            } else {
                fileName = remoteCode + ".txt";
            }
            File externalFilesDir = context.getExternalFilesDir(null);
            fileInputStream = new FileInputStream(new File(externalFilesDir.getAbsolutePath() + "/Remotes/Unzip/" + dir + fileName));
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    fileInputStream.close();
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The array is sized from file.length() before the file is opened, so a missing file gives an
     * empty array. The content comes from a single read call, and read failures are swallowed, so
     * the array is returned as far as it was filled.
     */
    private static byte[] readFileBytes(String fileName) {
        File file = new File(fileName);
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            return bytes;
        }
        try {
            fileInputStream.read(bytes);
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException ignored) {
        }
        return bytes;
    }

    /**
     * Creates the Favourites folder in internal storage if it is absent, then decrypts the named
     * file and parses it as a JSONObject. A missing file, or any read, decrypt or parse failure,
     * gives null.
     */
    public static JSONObject loadFavourite(Context context, String favourite) {
        String favouritesPath = new ContextWrapper(context).getFilesDir().getAbsolutePath() + "/Favourites/";
        File favouritesDir = new File(favouritesPath);
        if (!favouritesDir.exists()) {
            favouritesDir.mkdir();
        }
        File favouriteFile = new File(favouritesPath + favourite);
        if (favouriteFile.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(favouriteFile);
                byte[] buffer = new byte[8192];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                // Decryption runs on the bytes that readFileBytes returns for the same absolute
                // path.
                return new JSONObject(decryptWithSplashKey(readFileBytes(favouriteFile.getAbsolutePath())));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    // Turns a hex frequency word into a carrier frequency value
    public static String hexToValue(String hexCode) {
        // Example: "006D" is 109; 109 × 0.241246 = 26.2958, and 1000000 / 26.2958 truncates to
        // 38028. A word of 0 divides by zero in double arithmetic, which gives Infinity, and the
        // int cast clamps that to Integer.MAX_VALUE.
        double frequencyWord = Integer.parseInt(hexCode, 16);
        return String.valueOf((int) (1000000.0d / (frequencyWord * 0.241246d)));
    }

    public static JSONArray loadJsonArray(Context context, String remoteCode, String dir) {
        try {
            // If the reader returns null, decryption throws. Every exception here, including a
            // padding error from a wrong key, ends in null.
            return new JSONArray(decryptWithSplashKey(readAssetOrExternalBytes(context, remoteCode, dir)));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void restartApp(Activity activity) {
        // Opens the app's own launch activity with FLAG_ACTIVITY_CLEAR_TOP, which clears the
        // activities above an existing instance of it. The calling activity is not finished here.
        Intent launchIntent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(launchIntent);
    }

    public static JSONArray loadJsonArrayFromUnzip(Context context, String remoteCode, String dir) {
        try {
            // Same as loadJsonArray, but reads the bytes from the unzip folder; null comes back on
            // any failure.
            return new JSONArray(decryptWithSplashKey(readUnzippedBytes(context, remoteCode, dir)));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean hasStoragePermission(Activity activity) {
        // True only when the app holds WRITE_EXTERNAL_STORAGE.
        return ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
