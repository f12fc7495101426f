/*
 * Stand-in for the IoT platform's cloud timer plug-in behind link://router/cloudtime (an outside
 * plug-in page, opened from the timer row of the switch, outlet and climate panels). Like the
 * device stand-in, it shows the device it was opened for (extra iotId): its name and properties.
 */
package standin.plugin;

public class CloudTimeActivity extends DeviceActivity {
    @Override
    protected String heading() {
        return "Timers";
    }
}
