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

    public static byte[] decryptAes(byte[] key, byte[] content) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "MD5");
        Cipher instance = Cipher.getInstance("AES");
        instance.init(2, secretKeySpec);
        return instance.doFinal(content);
    }

    private static String decryptWithSplashKey(byte[] data) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("getfullstring: SplashActivity.text >>> ");
        stringBuilder.append(SplashActivity.secretKey);
        return new String(decryptAes(generateAesKey(SplashActivity.secretKey), data));
    }

    // Derives a 128-bit AES key from the given passphrase via a seeded SHA1PRNG
    public static byte[] generateAesKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] bytes = key.getBytes("UTF-8");
        KeyGenerator instance = KeyGenerator.getInstance("AES");
        SecureRandom instance2 = SecureRandom.getInstance("SHA1PRNG", new Sha1PrngProvider());
        instance2.setSeed(bytes);
        instance.init(128, instance2);
        return instance.generateKey().getEncoded();
    }

    public static String convertHexCodes(String codeString) {
        String[] irCodesList = codeString.split(" ");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(hexToValue(irCodesList[1]) + ",");

        for (int i = 4; i < irCodesList.length; i++) {
            stringBuilder.append(Integer.parseInt(irCodesList[i], 16) + ",");
        }
        return stringBuilder.toString();
    }

    public static byte[] readAssetOrExternalBytes(Context context, String remoteCode, String dir) {
        String file_name;
        InputStream fileInputStream;
        try {
            if (remoteCode.contains(".txt")) {
                file_name = remoteCode;
            } else {
                file_name = remoteCode + ".txt";
            }

            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir + file_name;
            File externalFile = new File(filePath);

            if (externalFile.exists()) {
                fileInputStream = new FileInputStream(externalFile);
            } else {
                fileInputStream = context.getAssets().open(dir + file_name);
            }

            byte[] temp = new byte[8192];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = fileInputStream.read(temp);
                if (read == -1) {
                    fileInputStream.close();
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(temp, 0, read);
            }
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        return null;
    }

    public static byte[] readUnzippedBytes(Context context, String str, String str2) {
        String str3;
        InputStream fileInputStream;
        try {
            if (str.contains(".txt")) {
                str3 = str;
            } else {
                str3 = str + ".txt";
            }
            File externalFilesDir = context.getExternalFilesDir(null);
            fileInputStream = new FileInputStream(new File(externalFilesDir.getAbsolutePath() + "/Remotes/Unzip/" + str2 + str3));
            byte[] bArr = new byte[8192];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read == -1) {
                    fileInputStream.close();
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    private static byte[] readFileBytes(String fileName) {
        File file = new File(fileName);
        byte[] bArr = new byte[((int) file.length())];
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (IOException e2) {
            e2.printStackTrace();
            return bArr;
        }
        try {
            fileInputStream.read(bArr);
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException ignored) {
        }
        return bArr;
    }

    public static JSONObject loadFavourite(Context context, String favourite) {
        String absolutePath = new ContextWrapper(context).getFilesDir().getAbsolutePath();
        StringBuilder sb = new StringBuilder();
        sb.append(absolutePath);
        sb.append("/Favourites/");
        String sb2 = sb.toString();
        File file = new File(sb2);
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(sb2 + favourite);
        if (file2.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file2);
                byte[] bArr = new byte[8192];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
                fileInputStream.close();
                byteArrayOutputStream.toByteArray();
                return new JSONObject(decryptWithSplashKey(readFileBytes(file2.getAbsolutePath())));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            } catch (JSONException e3) {
                e3.printStackTrace();
                return null;
            } catch (Exception e4) {
                e4.printStackTrace();
                return null;
            }
        }
        return null;
    }

    // Turns a hex frequency word into a carrier frequency value
    public static String hexToValue(String hexCode) {
        double parseInt = (double) Integer.parseInt(hexCode, 16);
        Double.isNaN(parseInt);
        Double.isNaN(parseInt);
        return Integer.valueOf((int) (1000000.0d / (parseInt * 0.241246d))).toString();
    }

    public static JSONArray loadJsonArray(Context context, String remoteCode, String dir) {
        JSONArray jSONArray;
        try {
            jSONArray = new JSONArray(decryptWithSplashKey(readAssetOrExternalBytes(context, remoteCode, dir)));
        } catch (JSONException e) {
            e.printStackTrace();
            jSONArray = null;
            return jSONArray;
        } catch (Exception e2) {
            e2.printStackTrace();
            jSONArray = null;
            return jSONArray;
        }
        return jSONArray;
    }

    public static void restartApp(Activity activity) {
        Intent launchIntentForPackage = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(launchIntentForPackage);
    }

    public static JSONArray loadJsonArrayFromUnzip(Context context, String remoteCode, String dir) {
        JSONArray jSONArray;
        try {
            jSONArray = new JSONArray(decryptWithSplashKey(readUnzippedBytes(context, remoteCode, dir)));
        } catch (JSONException e) {
            e.printStackTrace();
            jSONArray = null;
            return jSONArray;
        } catch (Exception e2) {
            e2.printStackTrace();
            jSONArray = null;
            return jSONArray;
        }
        return jSONArray;
    }

    public static boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
