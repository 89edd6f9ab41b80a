/*
 * Shows the current time shifted forward seven hours (25200000 ms), as hour, minute, second, day,
 * month and year.
 */
package unnamed;

import coreLG.MainCanvas;

import java.util.Calendar;
import java.util.Date;

final class ShowClockCommand implements Action
{
    public final void execute()
    {
        // Cộng thêm 7 giờ
        final long now = new Date().getTime() + 25200000L;
        final Date date = new Date();
        date.setTime(now);
        // Calendar uses the default time zone, so the result is that zone's reading plus seven
        // hours; field 2 is zero-based, hence the +1.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        MainCanvas.showAlert("Bây giờ là: " + calendar.get(11) + ":" + calendar.get(12) + ":" + calendar.get(13)
                + "\nNgày: " + calendar.get(5) + " tháng " + (calendar.get(2) + 1) + " năm " + calendar.get(1) + ".");
    }
}
