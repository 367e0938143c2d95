/*
 * Carries the dashboards a user can switch between. Gson fills a boolean status, a flag for
 * whether adding a dashboard is enabled, and an error type, all as public fields.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import models.DashboardListItem;
import models.ErrorType;

public class GetUserSwitchDashboardListResponse {

    @SerializedName("DashboardList")
    public ArrayList<DashboardListItem> dashboardList;

    @SerializedName("Status")
    public boolean status;

    @SerializedName("AddDashboardEnabled")
    public boolean addDashboardEnabled;

    @SerializedName("ErrorType")
    public ErrorType errorType;
}
