/*
 * Singleton that chooses where the native libraries are loaded from and installs newer downloaded
 * copies. The constructor creates the downloads and libs folders under the app files folder. It
 * points Moretvp2p at libs on armeabi, mips and x86, and on ARMv7 only when the saved version is
 * higher than getLibVersion. load starts a LibInfoQueryThread unless a LibInfo is already held or
 * the architecture is unknown. checkUpdate compares a remote LibInfo with the local version,
 * unpacks a matching archive already on disk or starts a LibDownloader, and records an installed
 * version in preferences.
 */
package com.quadarix.middleware.p2p;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.middleware.load.LogUtil;
import com.quadarix.middleware.player4.CpuDetector;
import com.quadarix.middleware.player4.CpuInfo;
import com.quadarix.middleware.player4.Md5Util;
import com.quadarix.peertopeer.Moretvp2p;
import com.quadarix.peertopeer.Version;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

class P2pLibManager implements P2pLib{
    SharedPreferences prefs;
    CpuInfo cpuInfo = CpuDetector.getCpuInfo();
    private ArrayList libNames = new ArrayList();
    String libDir = "";
    private String downloadDir = "";
    String archName = "unknown";
    LibInfo libInfo = null;
    private DownloadTask downloader = null;
    private static P2pLibManager instance = null;
    private static String prefsName = "p2p_setting";
    static String keyVersion = "key_version";
    static String keyVersionStr = "key_version_str";
    static String keyCompatible = "key_compatible";
    static String upgradeUrl = "http://downloads.example/p2plib/upgrade.json";

    static String upgradeBaseUrl = "http://downloads.example";
    private LibDownloadListener statusListener = new LibDownloadListener(this);

  public static P2pLibManager getInstance(Context appContext)
  {
    if (instance == null){
      // Double-checked creation; a string literal is one interned instance, so every caller locks
      // the same object.
      synchronized ("P2PLibManager"){
        if (instance == null){
          P2pLibManager inst = new P2pLibManager(appContext);
          instance = inst;
        }
      }
    }
    return instance;
  }

  private P2pLibManager(Context context){
    
    this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    this.libDir = (context.getFilesDir().getAbsolutePath() + "/" + "libs");
    this.downloadDir = (context.getFilesDir().getAbsolutePath() + "/" + "downloads");
    ensureDirs();
    
    // These three names must all exist in libDir for isReady on non-ARMv7 devices, and removeLibs
    // deletes them.
    this.libNames.add("libmoretvp2p.so");
    this.libNames.add("libPocoFoundation.so");
    this.libNames.add("libPocoNet.so");
    
    if (this.cpuInfo.isArmV7){
      this.archName = "armeabi-v7a";
      // ARMv7 keeps its own libraries unless the saved version is higher, e.g. saved 5 over
      // getLibVersion 3 switches to libDir.
      if (getSavedVersion() > getLibVersion()){
        LogUtil.info("P2PLibManager", "use downloaded lib, version " + getSavedVersion());
        Moretvp2p.setLibPath(this.libDir);
      }
    }else if (this.cpuInfo.isArmeabi){
      this.archName = "armeabi";
      Moretvp2p.setLibPath(this.libDir);
    }else if (this.cpuInfo.isMips){
      this.archName = "mips";
      Moretvp2p.setLibPath(this.libDir);
    }else if (this.cpuInfo.isX86){
      this.archName = "x86";
      Moretvp2p.setLibPath(this.libDir);
    }
  }

  void checkUpdate(LibInfo info)
  {
    this.libInfo = info;

    // On other architectures local starts at -1; if isReady finds all files, it becomes the saved
    // version, e.g. saved 4 skips remote 4 but downloads remote 5. On ARMv7 it is the larger of
    // getLibVersion and the saved version.
    int localVersion = -1;
    if (this.cpuInfo.isArmV7)
    {
      localVersion = getLibVersion();
    }
    else localVersion = -1;

    if (isReady()){
      int downloaded = -1;
      if (this.cpuInfo.isArmV7)
      {
        downloaded = getLibVersion();
      }
      else downloaded = -1;

      int savedVersion = getSavedVersion();
      if (savedVersion > downloaded) downloaded = savedVersion;

      localVersion = downloaded;
    }

    // A remote compatibleCode that differs from Version's major version is never installed,
    // whatever its version number.
    if (this.libInfo.compatibleCode != getCompatibleCode())
    {
      LogUtil.error("P2PLibManager", "remote compatible " + this.libInfo.compatibleCode + " is not compatible with " + getCompatibleCode());
    }
    else {
      if (localVersion >= this.libInfo.version)
      {
        LogUtil.error("P2PLibManager", "remote version " + this.libInfo.version + " currentVersion " + localVersion);
      }
      else
      {
        String fileName = FileUtils.getFileName(this.libInfo.url);
        String targetPath = this.downloadDir + "/" + fileName;

        File targetFile = new File(targetPath);

        // An archive left from an earlier download is unpacked directly if its MD5 matches;
        // otherwise it is deleted and downloaded again.
        if (targetFile.exists())
        {
          try
          {
            String realMd5 = Md5Util.hashFile(targetFile);

            if (this.libInfo.md5.equalsIgnoreCase(realMd5))
            {
              try
              {
                LogUtil.info("P2PLibManager", "UnZiping " + targetPath + " to " + this.libDir);
                FileUtils.unzip(targetPath, this.libDir);
                LogUtil.info("P2PLibManager", "UnZipFolder success");

                targetFile.delete();

                // The version is saved only after a successful unzip on this path; on failure
                // removeLibs deletes the library files and the saved version.
                this.prefs.edit().putInt(keyVersion, this.libInfo.version).putString(keyVersionStr, this.libInfo.versionName).putInt(keyCompatible, this.libInfo.compatibleCode).commit();
              }
              catch (Exception e)
              {
                LogUtil.error("P2PLibManager", "UnZipFolder fail " + e.toString());
                removeLibs();
              }

            }
            else
            {
              targetFile.delete();
              startDownload(info);
            }

          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
        else
        {
          startDownload(info);
        }
      }
    }
  }

  /**
   * Each call makes a fresh LibDownloader that writes into downloadDir and extracts into libDir,
   * with statusListener attached before start.
   */
  private void startDownload(LibInfo info) {
    this.downloader = new LibDownloader(info, this.libDir, this.downloadDir);
    this.downloader.addListener(this.statusListener);
    this.downloader.start();
  }

  void removeLibs(){
    for (int i = 0; i < this.libNames.size(); i++) {
      new File(this.libDir + "/" + (String)this.libNames.get(i)).delete();
    }
    // Only the version key is removed; the version string and compatible code remain.
    this.prefs.edit().remove(keyVersion).commit();
  }

  private int getCompatibleCode()
  {
    return Version.getMajorVersion();
  }

  /**
   * Creates downloads, then libs, using mkdir, so their parent must exist; libs is not tried if
   * downloads fails.
   */
  private boolean ensureDirs(){
    boolean result = false;

    File f = new File(this.downloadDir);
    if ((!f.exists()) && (!f.mkdir()))
    {
      LogUtil.error("P2PLibManager", "can not make dir " + f.getAbsolutePath());
    }
    else {
      f = new File(this.libDir);
      if ((!f.exists()) && (!f.mkdir()))
      {
        LogUtil.error("P2PLibManager", "can not make dir " + f.getAbsolutePath());
      }
      else
      {
        result = true;
      }
    }

    return result;
  }

  @Override
  public boolean isReady() {
    boolean result = false;

    // ARMv7 counts as ready at once; other architectures need every name in libNames present in
    // libDir.
    if (this.cpuInfo.isArmV7){
      result = true;
    }
    else {
      ArrayList libNames = getLibNames();
      for (int i=0; i<libNames.size(); i++){
        File libFile = new File(this.libDir + "/" + (String)libNames.get(i));
        if (!libFile.exists()){
          return false;
        }
      }

      result = true;
    }
    return result;
  }

  @Override
  public void load(){
    // Once a LibInfo has been stored by checkUpdate, load does nothing more; an unknown
    // architecture also stops here.
    if (this.libInfo != null)
    {
      LogUtil.info("P2PLibManager", "mLibInformation already get");
      return;
    }

    if (this.archName.equals("unknown")){
      LogUtil.error("P2PLibManager", "CpuArch unknown");
      return;
    }
    
    LibInfoQueryThread queryThread = new LibInfoQueryThread(this);
    queryThread.start();
  }

  public ArrayList getLibNames(){
    return this.libNames;
  }

  public int getSavedVersion(){
    // Returns 0 when no version was stored.
    return this.prefs.getInt(keyVersion, 0);
  }

  public int getLibVersion(){
    return Version.getMinorVersion();
  }
}
