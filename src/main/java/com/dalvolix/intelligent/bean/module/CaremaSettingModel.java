/*
 * Enumerates the camera setting items the app can refer to, as plain constants with no fields or
 * methods. PirDetection and PIRDetection are separate constants, and Enum.valueOf matches names
 * case-sensitively, so neither name resolves to the other.
 */
package com.dalvolix.intelligent.bean.module;

public enum CaremaSettingModel {
    CameraStatus,
    CameraTimezone,
    CloudRecord,
    CloudRecordSchedule,
    EmailNotification,
    FaceDetection,
    HdVideoStreaming,
    LED,
    MechanicalShutter,
    MotionDetection,
    MotionRegion,
    MotionSensitivity,
    MuteSchedule,
    NightMode,
    NotificationInterval,
    PirDetection,
    RotateVideo,
    SelfDef,
    GeneralSelfDef,
    SoundDetection,
    SoundSensitivity,
    TamperDetection,
    TurnOffCameraSchedule,
    CameraBuzzer,
    PersonCountStatus,
    PersonCountRegion,
    PersonCountSchedules,
    RichText,
    ViewTimeline,
    AutoCapture,
    AutoCaptureFreqLevel,
    SupportedAutoCaptureFreqLevels,
    PIRDetection,
}
