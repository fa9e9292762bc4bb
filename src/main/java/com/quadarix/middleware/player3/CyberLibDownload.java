package com.quadarix.middleware.player3;

class CyberLibDownload implements Runnable {
    final CyberPlayerManager manager;
    final String url;

    CyberLibDownload(CyberPlayerManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        manager.download(url, CyberPlayerManager.LIB_NAME);
    }
}
