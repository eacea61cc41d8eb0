package jc.lib.lang.date;

import java.util.Calendar;
import java.util.Date;

public class JcUDate {
	/**
	 * A field value for modify() that sets the field to pValue.
	 */
	public static Integer fix(final int pValue) {
		return Integer.valueOf(pValue);
	}

	/**
	 * Returns the date with the given fields set; a null field is kept. Months count from 1.
	 */
	public static Date modify(final Date pDate, final Integer pYear, final Integer pMonth, final Integer pDay, final Integer pHour, final Integer pMinute, final Integer pSecond, final Integer pMillisecond) {
		final Calendar c = Calendar.getInstance();
		// Months count from 1 here and become Calendar's 0-based value. Calendar is lenient, so
		// month 2 and day 30 of 2023 give 2 March.
		c.setTime(pDate);
		set(c, Calendar.YEAR, pYear);
		set(c, Calendar.MONTH, pMonth == null ? null : pMonth - 1);
		set(c, Calendar.DAY_OF_MONTH, pDay);
		set(c, Calendar.HOUR_OF_DAY, pHour);
		set(c, Calendar.MINUTE, pMinute);
		set(c, Calendar.SECOND, pSecond);
		set(c, Calendar.MILLISECOND, pMillisecond);
		// The fields are resolved here, in the default time zone.
		return c.getTime();
	}

	private static void set(final Calendar pCalendar, final int pField, final Integer pValue) {
		if (pValue != null)
			pCalendar.set(pField, pValue);
	}
}
