/*
 * Serializable record created on the device and later matched to a server id. The constructor
 * stamps the creation time, the creating user from SyncManager's session and a millisecond-based
 * localId, and markSynced later stores the server id and moves syncStatus from "pending" to
 * "synced". The date helpers parse createdDate with the app's date-time format.
 */
package app.leave;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.SyncManager;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class LocalRecord implements Serializable
{
	public String           localId;
	/**
	 * Server id from key "id"; empty until deserialization or markSynced fills it.
	 */
	@SerializedName("id")
	public String mainId;

	/**
	 * Gson reads either "descrp" or "description" into this field but writes it back as "descrp".
	 */
	@SerializedName(value = "descrp", alternate = "description")
	public String msg;
	@SerializedName("name")
	public String name;
	@SerializedName("parent_id")
	public int parentId = 0;

	@SerializedName("title")
	public String title;
	@SerializedName("created_date")
	public String                 createdDate;
	@SerializedName("created_by")
	public String createdBy;
	public String syncStatus = "pending";


 public LocalRecord(String msg, String name, String title)
        {
	this.msg = msg;
			this.name = name;
            this.title = title;
            this.createdDate = AppConstants.dateTimeFormat.format(new Date());
			// Throws a NullPointerException if SyncManager's session or its login data is not set.
			this.createdBy = SyncManager.getInstance().session.getUserLoginData().getMainUser();
			// Two records built in the same millisecond get the same localId.
			this.localId = System.currentTimeMillis() + "";
        }


	public String getLocalId()
	{
		return localId;
	}

	public String getMainId() {
		return mainId;
	}

	public String getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public int getParentId() {
		return parentId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isPending() {
		// A record with no server id but a state other than "pending", such as "syncing", is not
		// pending.
		return TextUtils.isEmpty(mainId) && syncStatus.equals("pending");
	}

	public void markSynced(int id) {
		// markSynced(42) sets mainId to "42" and syncStatus to "synced".
		this.mainId = id + "";
		syncStatus = "synced";
	}

	public Date getCreatedDateTime() {

		return AppUtils.parseDate(createdDate, AppConstants.dateTimeFormat);
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setParentId(int _parentId) {
		this.parentId = _parentId;
	}

	public void setSyncStatus(String status) {
		this.syncStatus = status;
	}

	public String getCreatedDateFormatted(boolean showTime) {
		try {
			Date date = AppConstants.dateTimeFormat.parse(createdDate);
			// showTime picks the month-day-year format with time, otherwise day-month-year.
			return AppUtils.formatDate(date, showTime ? AppConstants.monthDayYearTimeFormat : AppConstants.dayMonthYearFormat);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only when createdDate fails to parse, so callers get null.
		return null;
	}

}
