/*
 * Holds two string constants, named as intent actions, for use by other classes.
 */
package myapp.itstudio.ringtones.Alarm;

public class Constants {
    public static final String ADD_INTENT = "com.example.alarmdemo.util.Constant.ADD_INTENT";
    public static final String OFF_INTENT = "com.example.alarmdemo.util.Constant.OFF_INTENT";
}
