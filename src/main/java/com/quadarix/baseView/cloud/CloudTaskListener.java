package com.quadarix.baseView.cloud;

public interface CloudTaskListener extends ResultCallback {
}
