/*
 * Exposes an institute's banner list, which Gson reads from "BannerList", through a getter only,
 * plus a public instituteID that Gson binds by its field name.
 */
package models.responseModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import models.BannerListItem;

public class GetInstituteBannerListResponse{

	@SerializedName("BannerList")
	private List<BannerListItem> bannerList;

	public String instituteID;
	public List<BannerListItem> getBannerList(){
		return bannerList;
	}
}
