package com.quadarix.model;

public interface LoadListener extends ResultCallback {
}
