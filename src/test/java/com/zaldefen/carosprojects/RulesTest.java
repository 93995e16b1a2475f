/*
 * Runs the utility classes and MainAdapter under Robolectric, so Android views, dialogs and the
 * application context work on the JVM, and pins their outputs with fixed inputs. Most tests only
 * call static helpers and compare strings. The HUD test resets the singleton through reflection
 * before it starts, so a dialog left by an earlier test cannot affect it. The header test builds
 * its dates from the current clock, so its expected texts are computed rather than written as
 * constants.
 */
package com.zaldefen.carosprojects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.zaldefen.carosprojects.adapter.MainAdapter;
import com.zaldefen.carosprojects.bean.GetRecordBean.DataBean.OrdersBean;
import com.zaldefen.carosprojects.utils.FormatNumberUtil;
import com.zaldefen.carosprojects.utils.FormatTimeUtil;
import com.zaldefen.carosprojects.utils.HUD;
import com.zaldefen.carosprojects.utils.MoneyEditUtils;
import com.zaldefen.carosprojects.utils.SPHelper;
import com.zaldefen.carosprojects.utils.StringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules of the utils the screens use, and the transaction records' month headers. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The Robolectric application context, shared by the SPHelper, EditText and adapter tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void formatNumberRules() {
        // doubleFormat always keeps two decimals, so 7.8 becomes "7.80" and the whole number 15
        // becomes "15.00".
        assertEquals("7.80", FormatNumberUtil.doubleFormat(7.8));
        assertEquals("15.00", FormatNumberUtil.doubleFormat(15));
        assertEquals("7.80", FormatNumberUtil.doubleFormat("7.8", "0.00"));
        // doubleFormatOne keeps at most one decimal and drops a zero one, so 15.0 gives "15" and
        // not "15.0".
        assertEquals("5.5", FormatNumberUtil.doubleFormatOne(5.5));
        assertEquals("15", FormatNumberUtil.doubleFormatOne(15.0));
        // The first 3 and last 4 characters are kept and the middle 4 of the 11 become asterisks.
        assertEquals("138****0001", FormatNumberUtil.partEncryption("13800000001", 3, 4));
        // Seven characters are exactly the 3 plus 4 kept, so nothing is masked and the input comes
        // back as it was.
        assertEquals("1380000", FormatNumberUtil.partEncryption("1380000", 3, 4));
        assertNull(FormatNumberUtil.partEncryption(null, 3, 4));
    }

    @Test
    public void formatTimeRules() {
        String f = "yyyy-MM-dd HH:mm:ss";
        // ts is a timestamp string made in the JVM's default zone. The round trip below therefore
        // shows that the two conversions agree, not what any one zone gives.
        String ts = FormatTimeUtil.formatDateStr2TimeStamp("2018-05-12 08:30:00", f);
        assertEquals("2018-05-12 08:30:00", FormatTimeUtil.formatTimeStamp2DateStr(ts, f));
        // An empty pattern falls back to the full date-time form here.
        assertEquals("2018-05-12 08:30:00", FormatTimeUtil.formatTimeStamp2DateStr(ts, ""));
        assertEquals("2018-05-12", FormatTimeUtil.formatTimeStamp2DateStr(ts));
        assertEquals("08:30", FormatTimeUtil.formatTimeStamp(ts));
        assertEquals("2018", FormatTimeUtil.formatTimeStamp2Year(ts));
        assertEquals("05", FormatTimeUtil.formatTimeStamp2Month(ts));
        // A date string that doesn't match the pattern gives "" instead of throwing.
        assertEquals("", FormatTimeUtil.formatDateStr2TimeStamp("12.05.2018", f));
        // missing or non-numeric stamps give "" in every form
        for (String bad : new String[]{null, "", "null", "12a"}) {
            assertEquals("", FormatTimeUtil.formatTimeStamp2DateStr(bad, f));
            assertEquals("", FormatTimeUtil.formatTimeStamp2DateStr(bad));
            assertEquals("", FormatTimeUtil.formatTimeStamp(bad));
            assertEquals("", FormatTimeUtil.formatTimeStamp2Month(bad));
        }
        // A null date and an invalid pattern letter both give "" rather than an exception.
        assertEquals("", FormatTimeUtil.formatDate2DateStr(null, f));
        assertEquals("", FormatTimeUtil.formatDate2DateStr(new java.util.Date(), "bad pattern q"));
        // formatTime takes milliseconds as mm:ss. 5000 ms is 0 min 5 s, 125000 ms is 2 min 5 s,
        // and 600000 ms is exactly 10 min.
        assertEquals("00:05", FormatTimeUtil.formatTime(5000));
        assertEquals("02:05", FormatTimeUtil.formatTime(125000));
        assertEquals("10:00", FormatTimeUtil.formatTime(600000));
    }

    @Test
    public void stringRules() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // isEmpty doesn't trim, so a lone space counts as text.
        assertFalse(StringUtils.isEmpty(" "));
        // isNumber accepts only digits. It keeps the leading zero of "0571" and rejects a sign or
        // a decimal point.
        assertTrue(StringUtils.isNumber("0571"));
        assertFalse(StringUtils.isNumber("-1"));
        assertFalse(StringUtils.isNumber("1.5"));
        assertFalse(StringUtils.isNumber(null));
        // Accepted plates are a province character and an upper-case letter followed by five
        // characters, or by six in the longer forms. A final 学 is also accepted.
        assertTrue(StringUtils.isCarnumberNO("浙A12345"));
        assertTrue(StringUtils.isCarnumberNO("浙AD12345"));
        assertTrue(StringUtils.isCarnumberNO("浙A12345F"));
        assertTrue(StringUtils.isCarnumberNO("粤B1234学"));
        assertFalse(StringUtils.isCarnumberNO("浙A1234"));
        assertFalse(StringUtils.isCarnumberNO("浙A1234I"));
        assertFalse(StringUtils.isCarnumberNO("浙a12345"));
        assertFalse(StringUtils.isCarnumberNO(null));
    }

    @Test
    public void spHelperKeepsTypes() {
        SPHelper.setSimpleKeyValue(app, "i", 5);
        SPHelper.setSimpleKeyValue(app, "b", true);
        SPHelper.setSimpleKeyValue(app, "f", 1.5f);
        SPHelper.setSimpleKeyValue(app, "l", 7L);
        SPHelper.setSimpleKeyValue(app, "s", "x");
        // assertEquals compares boxed objects here, so each value must come back in the type it
        // was stored with. Integer 5 against Long 5 would fail.
        assertEquals(5, SPHelper.getSimpleParam(app, "i", 0));
        assertEquals(true, SPHelper.getSimpleParam(app, "b", false));
        assertEquals(1.5f, SPHelper.getSimpleParam(app, "f", 0f));
        assertEquals(7L, SPHelper.getSimpleParam(app, "l", 0L));
        assertEquals("x", SPHelper.getSimpleParam(app, "s", ""));
        assertEquals(3, SPHelper.getSimpleParam(app, "none", 3));
        // Storing null clears the key, so the getter returns the default again.
        SPHelper.setSimpleKeyValue(app, "s", null);
        assertEquals("gone", SPHelper.getSimpleParam(app, "s", "gone"));
    }

    @Test
    public void moneyInputKeepsTwoDecimals() {
        EditText e = new EditText(app);
        // The length filter is set before afterDotTwo, so the last check also shows that filter
        // still applies afterwards.
        e.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        MoneyEditUtils.afterDotTwo(e);
        e.setText("12.3");
        // The fourth character is accepted because it is the second decimal. The next append would
        // be a third decimal and is refused, leaving "12.34".
        e.append("4");
        assertEquals("12.34", e.getText().toString());
        e.append("5");
        assertEquals("12.34", e.getText().toString());
        // Replacing all of "12.34" with "1.234" would leave three decimals, so the edit is refused
        // and the old text stays.
        e.getText().replace(0, 5, "1.234");
        assertEquals("12.34", e.getText().toString());
        // Nine digits with no dot are cut to eight by the LengthFilter set above.
        e.setText("123456789");
        assertEquals("12345678", e.getText().toString());
    }

    @Test
    public void hudShowsAgainAfterAFailedShowOrDismiss() throws Exception {
        // Clears the static singleton so this test gets a fresh HUD whatever earlier tests left in
        // it.
        java.lang.reflect.Field instance = HUD.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A null activity makes the dialog creation throw inside show. The next call proves the
        // failure left no state that blocks a later show.
        HUD.getInstance().show(null); // creating the dialog throws
        HUD.getInstance().show(a);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        // the window is gone before the dismiss, which then throws
        d.getWindow().getWindowManager().removeViewImmediate(d.getWindow().getDecorView());
        HUD.getInstance().dismiss();
        HUD.getInstance().show(a);
        // After that failed dismiss, show builds a new dialog instead of reusing the broken one.
        assertNotSame(d, ShadowDialog.getLatestDialog());
    }

    /**
     * Builds a record from the calendar's time in milliseconds, which is what the month headers
     * are computed from.
     */
    private static OrdersBean record(Calendar c) {
        OrdersBean r = new OrdersBean();
        r.setName("x");
        r.setRecordCreateTime(c.getTimeInMillis());
        return r;
    }

    @Test
    public void recordMonthHeaders() {
        Calendar now = Calendar.getInstance();
        // The first day of the current month must share a header with now.
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar otherMonth = (Calendar) now.clone();
        // The day is set to 1 before the month. Otherwise, on the 31st, moving into a 30-day month
        // would roll over into the month after.
        otherMonth.set(Calendar.DAY_OF_MONTH, 1);
        // The modulo turns December into January while the year stays unchanged. The other month
        // is then still in this year and gets no year prefix.
        otherMonth.set(Calendar.MONTH, (now.get(Calendar.MONTH) + 1) % 12);
        Calendar lastYear = (Calendar) now.clone();
        // Same month one year back, which must form its own group.
        lastYear.add(Calendar.YEAR, -1);
        List<OrdersBean> records = new ArrayList<>();
        for (Calendar c : new Calendar[]{now, first, otherMonth, lastYear}) {
            records.add(record(c));
        }
        MainAdapter a = new MainAdapter(app);
        a.setHeadList(records);
        a.setBodyList(records);
        assertEquals(a.getHeaderId(0), a.getHeaderId(1));
        assertNotEquals(a.getHeaderId(0), a.getHeaderId(2));
        // the same month a year apart is another group
        assertNotEquals(a.getHeaderId(0), a.getHeaderId(3));
        // Expected headers: 本月 for this month, "MM月" for another month of this year, and
        // "yyyy年MM月" for another year. Months are 1-based and padded to two digits, for example 3
        // gives "03".
        String mm = String.format("%02d", otherMonth.get(Calendar.MONTH) + 1);
        String[] heads = {"本月", "本月", mm + "月",
                lastYear.get(Calendar.YEAR) + "年" + String.format("%02d", now.get(Calendar.MONTH) + 1) + "月"};
        for (int i = 0; i < heads.length; i++) {
            // A null convertView makes the adapter inflate a new header view for each position.
            TextView head = a.getHeaderView(i, null, new FrameLayout(app)).findViewById(R.id.item_head_tv);
            assertEquals(heads[i], String.valueOf(head.getText()));
        }
    }
}
