/*
 * Builds device identifiers from the Android ID, IMEI, serial number, network hardware address and
 * a per-install id kept in a file in the app's files directory. getDeviceId concatenates all five
 * parts and hashes the result with AppUtils.md5, so a change in any part changes the id. The IMEI
 * and serial readers return an empty string when READ_PHONE_STATE is not granted. Every reader
 * takes its context from BaseApplication.
 */
package com.belvonix.cloudpc.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.belvonix.cloudpc.common.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.UUID;

/**
 * 获取设备标识；读取 IMEI 与序列号前需检查 READ_PHONE_STATE 权限
 */
public class DeviceIdentifier {

    public static String getAndroidId() {
        return Settings.Secure.getString(BaseApplication.Companion.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public static String getImei() {
        TelephonyManager tm = (TelephonyManager) BaseApplication.Companion.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The permission is checked before getDeviceId, which needs READ_PHONE_STATE; without it
        // an empty string is returned instead of the call throwing a SecurityException.
        if (ContextCompat.checkSelfPermission(BaseApplication.Companion.getContext(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return tm.getDeviceId();
    }

    public static String getDeviceId() {
        String mac = getMacAddress();
        String androidId = getAndroidId();
        String imei = getImei();
        String instalId = getInstallationId(BaseApplication.Companion.getContext());
        String serial = getSerialNumber();
        // The parts are concatenated in the order androidId, serial, mac, imei, installation id.
        // Reordering them changes the hash and so every id already handed out. A null part is
        // concatenated as the text "null".
        String value = androidId + serial + mac + imei + instalId;
        String md5Value = AppUtils.md5(value);
        return "" + md5Value;
    }


    public static String getMacAddress(){
        StringBuffer sb = new StringBuffer();
        try {
            NetworkInterface  ni = NetworkInterface.getByName("");
            // Falls back to the wlan0 interface when the first lookup finds none; if neither
            // exists, the address is empty.
            if (ni == null) { ni = NetworkInterface.getByName("wlan0"); }
            if (ni == null) { return "";}
            byte[] macByte = ni.getHardwareAddress();
            if (macByte == null) { return ""; }
            for (byte byte1 : macByte) {
                sb.append(String.format("", byte1));
            }
            // Removes the last character of the built string; an empty result is left as is.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }

    }


    public static String getSerialNumber() {
        if (ContextCompat.checkSelfPermission(BaseApplication.Companion.getContext(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // Build.getSerial exists from API 26; older releases expose the static Build.SERIAL field
        // instead.
        if (Build.VERSION.SDK_INT >= 26) {
            return Build.getSerial();
        } else {
            return Build.SERIAL;
        }
    }

    /**
     * Cached installation id shared by all callers; getInstallationId is synchronized, so only one
     * thread at a time creates or reads the file.
     */
    private static String installationId = "";

    public synchronized static String getInstallationId(Context context) {
       if(installationId==null){
           File installation = new File(context.getFilesDir(), "INSTALLATION");
           try {
               // The file is written once with a random UUID and then read back, so the same id is
               // returned across launches until the app's files are cleared.
               if (!installation.exists()){
                   writeInstallationFile(installation);
               }
               installationId = readInstallationFile(installation);
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
       return installationId;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "");
        // The buffer is sized to the whole file length, so readFully takes the complete id in one
        // call.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static  void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // Random UUID in its 36-character text form, written with the platform default charset.
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }


}
