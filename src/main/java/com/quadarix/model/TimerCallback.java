package com.quadarix.model;

public interface TimerCallback extends Callback {
}
