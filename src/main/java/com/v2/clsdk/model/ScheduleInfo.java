/*
 * Models one schedule entry: an on/off status, an id, start and end times held as strings of Unix
 * seconds, active start and end times, a repeat type and a repeat bitmask of weekdays. The
 * isXRepeat getters each test one bit, from 0x1 for Sunday up to 0x40 for Saturday, and addRepeat
 * and removeRepeat set or clear bits in the same mask. getUtcRepeat and toString rotate that mask
 * by one day when startTime falls on a different calendar date in UTC than in the camera's zone.
 * Formatting and the all-day test read the times in the zone that cameraInfo reports.
 */
package com.v2.clsdk.model;

import android.content.Context;

import com.v2.clsdk.common.CLLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ScheduleInfo {
    /**
     * Source of the camera time zone for the repeat rotation; when null, update2UtcRepeat and
     * updateToCameraRepeat return the mask unchanged.
     */
    private CameraInfo cameraInfo;
    /**
     * Passed to cameraInfo.getTimeZone by update2UtcRepeat.
     */
    private Context context;

    private boolean status;
    private int valueId;
    /**
     * Each time string must hold a decimal count of seconds, because every reader runs
     * Long.parseLong on it and multiplies by 1000; any other text throws NumberFormatException
     * there.
     */
    private String activeStartTime;
    private String activeEndTime;
    private String startTime;
    private String endTime;
    private int repeatType;
    /**
     * Weekday bitmask: only the low seven bits carry days, and the day tests ignore any higher
     * bits.
     */
    private int repeat;

    /**
     * Used only by clone, which fills the fields itself.
     */
    private ScheduleInfo() {
    }

    /**
     * Integer division drops the milliseconds, so a clock reading of 1234567 ms gives "1234" for
     * all four times; the schedule starts enabled, with id -1 and no repeat days.
     */
    public ScheduleInfo(Context appContext, CameraInfo info) {
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        status = true;
        valueId = -1;
        activeStartTime = currentTime;
        activeEndTime = currentTime;
        startTime = currentTime;
        endTime = currentTime;
        repeatType = 0;
        repeat = 0;

        cameraInfo = info;
        context = appContext;
    }

    /**
     * Rotates the mask one day later, with Saturday wrapping to Sunday: 0x41 (Sunday and Saturday)
     * shifts to 0x82, gains 0x1 to make 0x83, and masks to 0x03 (Sunday and Monday).
     */
    private int nextRepeatDay(int repeatDays) {
        boolean isSaturday = (repeatDays & 0x40) == 0x40;
        if (isSaturday) {
            repeatDays = repeatDays << 1 | 0x1;
        } else {
            repeatDays = repeatDays << 1 & (~0x1);
        }
        // Drops bit 0x80, into which the shift pushed the Saturday bit.
        return repeatDays & 0x7f;
    }

    /**
     * Rotates the mask one day earlier, with Sunday wrapping to Saturday; it undoes nextRepeatDay,
     * so 0x03 shifts to 0x01 and gains 0x40 to give 0x41.
     */
    private int preRepeatDay(int repeatDays) {
        boolean isSunday = (repeatDays & 0x1) == 0x1;

        if (isSunday) {
            repeatDays = repeatDays >> 1 | 0x40;
        } else {
            repeatDays = repeatDays >> 1 & (~0x40);
        }
        return repeatDays & 0x7f;
    }

    /**
     * Shifts camera-zone weekdays to UTC weekdays, judged from the single instant startTime. With
     * the camera at UTC+8 and a start at 02:00 on Monday there, UTC reads 18:00 on Sunday, so the
     * earlier UTC date turns Monday 0x02 into Sunday 0x01.
     */
    private int update2UtcRepeat(int repeat) {
        if (cameraInfo == null) {
            return repeat;
        }
        TimeZone utcZone = TimeZone.getTimeZone("UTC");
        TimeZone cameraZone = cameraInfo.getTimeZone(context);

        // The offsets in force at startTime are compared, so daylight saving counts too.
        if (utcZone.getOffset(Long.parseLong(startTime) * 1000) != cameraZone.getOffset(Long.parseLong(startTime) * 1000)) {
            Calendar calendarUtc = Calendar.getInstance(utcZone);
            calendarUtc.setTimeInMillis(Long.parseLong(startTime) * 1000);
            Calendar calendarCamera = Calendar.getInstance(cameraZone);
            calendarCamera.setTimeInMillis(Long.parseLong(startTime) * 1000);

            // Years are compared first so that a year boundary, where DAY_OF_YEAR would read 1 in
            // one zone and 365 in the other, still moves the right way.
            if (calendarUtc.get(Calendar.YEAR) > calendarCamera.get(Calendar.YEAR)) {
                // Move to next day of week
                repeat = nextRepeatDay(repeat);
            } else if (calendarUtc.get(Calendar.YEAR) < calendarCamera.get(Calendar.YEAR)) {
                // Move to previous day of week
                repeat = preRepeatDay(repeat);
            } else {
                // Equal dates leave the mask as it is, even though the offsets differ.
                if (calendarUtc.get(Calendar.DAY_OF_YEAR) > calendarCamera.get(Calendar.DAY_OF_YEAR)) {
                    // Move to next day of week
                    repeat = nextRepeatDay(repeat);
                } else if (calendarUtc.get(Calendar.DAY_OF_YEAR) < calendarCamera.get(Calendar.DAY_OF_YEAR)) {
                    // Move to previous day of week
                    repeat = preRepeatDay(repeat);
                }
            }
        }

        return repeat;
    }

    /**
     * Applies the opposite rotation to update2UtcRepeat under the same test, so for one startTime
     * the two calls undo each other; it uses the context argument, not the field.
     */
    private int updateToCameraRepeat(Context context, int repeat) {
        if (cameraInfo != null) {
            TimeZone utcZone = TimeZone.getTimeZone("UTC");
            TimeZone cameraZone = cameraInfo.getTimeZone(context);

            if (utcZone.getOffset(Long.parseLong(startTime) * 1000) != cameraZone.getOffset(Long.parseLong(startTime) * 1000)) {
                Calendar calendarUtc = Calendar.getInstance(utcZone);
                calendarUtc.setTimeInMillis(Long.parseLong(startTime) * 1000);
                Calendar calendarCamera = Calendar.getInstance(cameraZone);
                calendarCamera.setTimeInMillis(Long.parseLong(startTime) * 1000);

                if (calendarUtc.get(Calendar.YEAR) > calendarCamera.get(Calendar.YEAR)) {
                    // Move to previous day of week
                    repeat = preRepeatDay(repeat);
                } else if (calendarUtc.get(Calendar.YEAR) < calendarCamera.get(Calendar.YEAR)) {
                    // Move to next day of week
                    repeat = nextRepeatDay(repeat);
                } else {
                    if (calendarUtc.get(Calendar.DAY_OF_YEAR) > calendarCamera.get(Calendar.DAY_OF_YEAR)) {
                        // Move to previous day of week
                        repeat = preRepeatDay(repeat);
                    } else if (calendarUtc.get(Calendar.DAY_OF_YEAR) < calendarCamera.get(Calendar.DAY_OF_YEAR)) {
                        // Move to next day of week
                        repeat = nextRepeatDay(repeat);
                    }
                }
            }
        }

        return repeat;
    }

    /**
     * OR-ing makes adding an already set day a no-op; several days can be passed at once, as in
     * 0x03.
     */
    public void addRepeat(int repeat) {
        this.repeat |= repeat;
    }

    /**
     * Copies every schedule field and shares the same cameraInfo; context is not copied.
     */
    @Override
    public ScheduleInfo clone() {
        ScheduleInfo scheduleInfo = new ScheduleInfo();
        scheduleInfo.status = status;
        scheduleInfo.valueId = valueId;
        scheduleInfo.activeStartTime = activeStartTime;
        scheduleInfo.activeEndTime = activeEndTime;
        scheduleInfo.startTime = startTime;
        scheduleInfo.endTime = endTime;
        scheduleInfo.repeatType = repeatType;
        scheduleInfo.repeat = repeat;
        scheduleInfo.cameraInfo = cameraInfo;

        return scheduleInfo;
    }

    /**
     * Formats the end time in the camera's time zone, using "HH:mm" when no format is given.
     */
    public String formatEndTime(Context context, CameraInfo cameraInfo, DateFormat format) {
        // The time zone of a given format is set to the camera's zone and stays that way after the
        // call; cameraInfo must not be null on either path.
        String endTimeFormated = "";

        if (format != null) {
            format.setTimeZone(cameraInfo.getTimeZone(context));
            endTimeFormated = format.format(new Date(Long.parseLong(endTime) * 1000));
        } else {
            // "HH" is the 24-hour clock, so 13:05 and 01:05 format differently.
            SimpleDateFormat dateformatLocal = new SimpleDateFormat("HH:mm");
            dateformatLocal.setTimeZone(cameraInfo.getTimeZone(context));
            endTimeFormated = dateformatLocal.format(new Date(Long
                    .parseLong(endTime) * 1000));
        }

        return endTimeFormated;
    }

    /**
     * Formats the start time in the camera's time zone, using "HH:mm" when no format is given.
     */
    public String formatStartTime(Context context, CameraInfo cameraInfo, DateFormat format) {
        String starttimeformated = "";

        // As in formatEndTime, a supplied format keeps the camera's zone afterwards.
        if (format != null) {
            format.setTimeZone(cameraInfo.getTimeZone(context));
            starttimeformated = format.format(new Date(Long
                    .parseLong(startTime) * 1000));
        } else {
            SimpleDateFormat dateformatLocal = new SimpleDateFormat("HH:mm");
            dateformatLocal.setTimeZone(cameraInfo.getTimeZone(context));
            starttimeformated = dateformatLocal.format(new Date(Long
                    .parseLong(startTime) * 1000));
        }

        return starttimeformated;
    }

    public String getActiveEndTime() {
        return activeEndTime;
    }

    public String getActiveStartTime() {
        return activeStartTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * Computed on every call from startTime and the camera zone; the stored mask is not changed.
     */
    public int getUtcRepeat() {
        return update2UtcRepeat(repeat);
    }

    public int getValueId() {
        return valueId;
    }

    /**
     * True only when both times fall on exactly 00:00:00 in the camera zone, such as midnight to
     * the next midnight; a null cameraInfo gives false.
     */
    public boolean isAllDay(Context context, CameraInfo cameraInfo) {
        boolean isAllDay = false;
        if (cameraInfo != null) {
            TimeZone timeZone = cameraInfo.getTimeZone(context);
            Calendar calendarSTime = Calendar.getInstance(timeZone);
            calendarSTime.setTimeInMillis(Long.parseLong(startTime) * 1000);
            int hourSTime = calendarSTime.get(Calendar.HOUR_OF_DAY);
            int minuteSTime = calendarSTime.get(Calendar.MINUTE);
            int secondSTime = calendarSTime.get(Calendar.SECOND);
            Calendar calendarEtime = Calendar.getInstance(timeZone);
            calendarEtime.setTimeInMillis(Long.parseLong(endTime) * 1000);
            int hourETime = calendarEtime.get(Calendar.HOUR_OF_DAY);
            int minuteETime = calendarEtime.get(Calendar.MINUTE);
            int secondETime = calendarEtime.get(Calendar.SECOND);

            CLLog.d("TestSchedule", String.format(
                    "SH=[%s], SM=[%s], SS=[%s], EH=[%s], EM=[%s], ES=[%s]",
                    hourSTime, minuteSTime, secondSTime, hourETime, minuteETime,
                    secondETime));
            // All six fields must be zero; 00:00:01 at either end makes this false.
            if ((hourSTime == 0) && (minuteSTime == 0) && (secondSTime == 0)
                    && (hourETime == 0) && (minuteETime == 0)
                    && (secondETime == 0)) {
                isAllDay = true;
            }
        }

        return isAllDay;
    }

    public boolean isAllDaysRepeat() {
        boolean isAllDaysRepeat = false;

        // Masking with 0x7f means that all seven day bits must be set, and higher bits are
        // ignored.
        if ((repeat & 0x7f) == 0x7f) {
            isAllDaysRepeat = true;
        }

        return isAllDaysRepeat;
    }

    public boolean isFridayRepeat() {
        boolean isFridayRepeat = false;
        // Friday is bit 0x20; each day getter tests just its own bit, so other days do not affect
        // it.
        isFridayRepeat = (repeat & 0x20) == 0x20;
        return isFridayRepeat;
    }

    public boolean isMondayRepeat() {
        boolean isMondayRepeat = false;
        isMondayRepeat = (repeat & 0x2) == 0x2;
        return isMondayRepeat;
    }

    public boolean isNoneDayRepeat() {
        boolean isNoneDaysRepeat = false;

        // OR with 0 leaves repeat as it is, so the whole int must be zero, and bits above 0x7f
        // count here, unlike in isAllDaysRepeat.
        if ((repeat | 0) == 0) {
            isNoneDaysRepeat = true;
        }

        return isNoneDaysRepeat;
    }

    public boolean isSaturdayRepeat() {
        boolean isSaturdayRepeat = false;
        isSaturdayRepeat = (repeat & 0x40) == 0x40;
        return isSaturdayRepeat;
    }

    public boolean isSundayRepeat() {
        boolean isSundayRepeat = false;
        isSundayRepeat = (repeat & 0x1) == 0x1;
        return isSundayRepeat;
    }

    public boolean isThursdayRepeat() {
        boolean isThursRepeat = false;
        isThursRepeat = (repeat & 0x10) == 0x10;
        return isThursRepeat;
    }

    public boolean isTuesdayRepeat() {
        boolean isTuesdayRepeat = false;
        isTuesdayRepeat = (repeat & 0x4) == 0x4;
        return isTuesdayRepeat;
    }

    public boolean isWednesdayRepeat() {
        boolean isWednesdayRepeat = false;
        isWednesdayRepeat = (repeat & 0x8) == 0x8;
        return isWednesdayRepeat;
    }

    /**
     * Clears the bits, so removing a day that is not set has no effect.
     */
    public void removeRepeat(int repeat) {
        this.repeat &= ~repeat;
    }

    public void setActiveEndTime(String activeEndTime) {
        this.activeEndTime = activeEndTime;
    }

    public void setActiveStartTime(String activeStartTime) {
        this.activeStartTime = activeStartTime;
    }

    /**
     * Also overwrites activeEndTime, so an active end that must differ has to be set after this
     * call.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
        activeEndTime = endTime;
    }


    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    /**
     * Also overwrites activeStartTime; call setActiveStartTime afterwards to give it another
     * value.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
        activeStartTime = startTime;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setValueId(int valueId) {
        this.valueId = valueId;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");

        stringBuilder.append(String.format("Status=%s, ", status));
        stringBuilder.append(String.format("ValueId=%s, ", valueId));
        // Prints the UTC-rotated mask rather than the stored one, so it can differ from getRepeat
        // by one day.
        stringBuilder.append(String.format("Repeat=%s, ", getUtcRepeat()));
        stringBuilder.append(String.format("RepeatType=%s, ", repeatType));
        stringBuilder.append(String.format("StartTime=%s, ", startTime));
        stringBuilder.append(String.format("EndTime=%s, ", endTime));
        stringBuilder.append(String.format("ActiveStartTime=%s, ", activeStartTime));
        stringBuilder.append(String.format("ActiveEndTime=%s", activeEndTime));

        stringBuilder.append("]");

        return stringBuilder.toString();
    }
}
