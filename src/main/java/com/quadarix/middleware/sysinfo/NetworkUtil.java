package com.quadarix.middleware.sysinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil
{
    /**
     * Reads the whole file into memory. A missing or unreadable file throws IOException, and
     * getMacAddress relies on that to fall back to Wi-Fi.
     */
    public static String readFile(String file) throws IOException
    {
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(file));
        char[] buf = new char[1024];
        int numRead = 0;

        while ((numRead = reader.read(buf)) != -1)
        {
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }

        reader.close();
        return fileData.toString();
    }

    private static Context appContext;
    private static ConnectivityManager connectivityManager;

    public static void setContext(Context cotext)
    {
        appContext = cotext;
    }

    /**
     * setContext must have been called first, because appContext is used without a null check.
     */
    public static boolean isNetworkAvailable()
    {
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

        if (activeNetwork != null)
        {

            if (activeNetwork.isAvailable())
            {
                result = true;
            }
        }

        return result;
    }

    public static String getLocalIpAddress()
    {
        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); )
            {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); )
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    {
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                        {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        }
        catch (SocketException ex)
        {
            Log.e("WifiPreference IpAddress", ex.toString());
        }

        return "0.0.0.0";
    }

    private static String macCache = "";

    public static String getMacAddress(Context context)
    {
        String mac;

        // Prefer the eth0 MAC; only the Wi-Fi fallback is cached.
        if(macCache != "")
        {
            mac = macCache;
        }
        else
        {
            try {
                String eth = "/sys/class/net/eth0/address";
                // The file holds text like "aa:bb:cc:dd:ee:ff". Upper-casing it, keeping the first
                // 17 characters and removing the colons gives "AABBCCDDEEFF".
                mac = readFile(eth).toUpperCase().substring(0, 17).replace(":", "");
            } catch (IOException e) {
                mac = getWifiMacAddress(context);
                macCache = mac;
            }
        }

        return mac;
    }

    public static String getCurrentIp()
    {
        return getIpAddress(appContext);
    }

    /**
     * appContext is used when set; the context argument is only a fallback. The result has its
     * colons removed but keeps its original case, for example "aa:bb:cc:dd:ee:ff" becomes
     * "aabbccddeeff". It is "" when no address is available or on error.
     */
    public static String getWifiMacAddress(Context context)
    {
        String address = "";
        try
        {
            android.net.wifi.WifiManager objWifi;

            if (appContext == null)
            {
                objWifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            else
            {
                objWifi = (android.net.wifi.WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            }

            android.net.wifi.WifiInfo objWifiinfo = null;

            if (objWifi != null)
            {
                objWifiinfo = objWifi.getConnectionInfo();
            }

            if (objWifiinfo != null)
            {
                address = objWifiinfo.getMacAddress();
            }

            if (address == null)
            {
                address = "";
            }
        }
        catch (Exception e)
        {
            address = "";
        }

        // These all-zero placeholder forms are treated as no address and mapped to "".
        if (!address.equals("00:00:00:00:00:00") && !address.equals("0:0:0:0") &&
            !address.equals("00.00.00.00.00.00") && !address.equals("0.0.0.0") &&
            !address.equals("000000000000"))
        {
            address = address.replace(":", "");
        }
        else
        {
            address = "";
        }

        return address;
    }

    public static String getIpAddress(Context context)
    {
        connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo == null)
        {
            return "0.0.0.0";
        }

        int type = activeNetInfo.getType();
        String ip = "0.0.0.0";

        if (type == ConnectivityManager.TYPE_ETHERNET)
        {
            ip = getLocalIpAddress();
        }
        else
        {
            if (type == ConnectivityManager.TYPE_WIFI)
            {
                ip = WifiUtil.getIpAddress(context);
            }
        }

        return ip;
    }

    /**
     * Reads the net.dns1 and net.dns2 properties into slots 0 and 1. Output lines are concatenated
     * with no separator, and an unset property leaves "". Returns null if a command fails to run.
     */
    public static String[] getDnsServers()
    {
        String[] servers = {"", ""};

        try
        {
            for (int i = 1; i <= 2; i++)
            {
                java.lang.Process process = java.lang.Runtime.getRuntime().exec(
                    "getprop net.dns" + i);
                InputStream inputStream = process.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line = "";

                while ((line = bufferedReader.readLine()) != null)
                {
                    servers[i - 1] += line;
                }

                process.destroy();
            }

            return servers;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static String getDefaultGateway()
    {
        String gateway = null;
        java.lang.Process process = null;

        try
        {
            process = java.lang.Runtime.getRuntime()
                .exec("ip route");
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = "";

            while ((line = bufferedReader.readLine()) != null)
            {
                if (line.startsWith("default"))
                {
                    String[] parts = line.split(" ");
                    return parts[2];
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (process != null)
            {
                process.destroy();
            }
        }

        return gateway;
    }
}
