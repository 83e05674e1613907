/*
 * Callback taking a data value and a switch value as two ints.
 */
package melratro.vison.com.ceshi.listener;

public interface SettingDataLister {
    void setData(int data,int switchData);
}
