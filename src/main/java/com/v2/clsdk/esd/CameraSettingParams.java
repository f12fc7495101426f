/*
 * Defines the kinds of camera setting as a nested enum inside a holder class that also keeps a log
 * tag. The enum has no fields or methods, so a setting is known only by its constant.
 */
package com.v2.clsdk.esd;

public class CameraSettingParams {
    private static final String TAG = CameraSettingParams.class.getSimpleName();
    /**
     * Ordinals follow declaration order, so inserting a constant mid-list shifts the ordinal of
     * every later one, which affects anything that stores or sends ordinals.
     */
    public enum CameraSettingType {
        AlertSchedule,
        AntiFlickerFrequency,
        BatteryMode,
        CameraMicrophone,
        CameraName,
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
        /**
         * This is a separate constant from PirDetection, differing only in letter case, so the two
         * never compare equal.
         */
        PIRDetection,
        SpeechRecognition, // 语音识别
        SDCardRecordDuration,
    }
}
