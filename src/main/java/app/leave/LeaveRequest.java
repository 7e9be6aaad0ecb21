/*
 * Gson-bound leave application extending ApiResponse, carrying leave type, duration, date range,
 * sandwich choice, manager, day options, day count, reason and balance, almost all as strings.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaveRequest extends ApiResponse
{

  @Expose
  @SerializedName("leave_type_id")
  public String leaveTypeId;
  @Expose
  @SerializedName("created_date")
  public String createdDate;
  @Expose
  @SerializedName("updated_date")
  public String updatedDate;
  /**
   * Boxed Integer, so it stays null rather than 0 when status_id is absent.
   */
  @Expose
  @SerializedName("status_id")
  public Integer statusId;
  @Expose
  @SerializedName("duration_id")
  public String durationId;
  @Expose
  @SerializedName("start_date")
  public String startDate;
  @Expose
  @SerializedName("end_date")
  public String endDate;
  @Expose
  @SerializedName("apply_sandwich")
  public String applySandwich;
  @Expose
  @SerializedName("manager")
  public String manager;
  /**
   * Held as the string from num_days; nothing here computes it from startDate and endDate.
   */
  @Expose
  @SerializedName("num_days")
  public String	numDays;
  @Expose
  @SerializedName("user_id")
  public String	userId;

  @Expose
  @SerializedName("day_options")
  public String dayOptions;

  @Expose
  @SerializedName("reason")
  public String	reason;
  @Expose
  @SerializedName("balance")
  public String	balance;

  /**
   * Returns the balance string as received, which may be null.
   */
  public String getBalance()
  {
    return balance;
  }

}
