package com.v3.clsdk;

/** Kinds of pan-tilt-zoom command. */
public enum CLXPTZType {
    CLXPTZTypeDoOnce, CLXPTZTypeDoContinuos, CLXPTZTypeStopContinuos, CLXPTZTypeSetPosition, CLXPTZTypeResetPosition
}
