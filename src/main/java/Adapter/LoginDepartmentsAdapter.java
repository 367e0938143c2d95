/*
 * Binds a mixed list of institutes and departments into rows that show a name and a logo. Each
 * row's holder is styled once with the menu font and text color from the supplied theme.
 * onBindViewHolder then fills in the name and starts a Glide load for the logo. The list may hold
 * only InstituteList or Department entries, because anything that is not an InstituteList is cast
 * to Department.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnetix.icent.R;

import java.util.List;

import models.Department;
import models.InstituteList;

import utils.AppDynamiceTheme;

public class LoginDepartmentsAdapter extends RecyclerView.Adapter<LoginDepartmentsAdapter.MyViewHolder> {
    Context context;
    public AppDynamiceTheme appDynamiceTheme;
    private List<Object> departmentdata;
    private RequestOptions requestOptions;

    /**
     * The request options are built once here and applied to every logo load. A missing or failing
     * logo therefore shows the same placeholder drawable both while it loads and on error.
     */
    public LoginDepartmentsAdapter(List<Object> dep, Context context,AppDynamiceTheme app) {
        this.departmentdata = dep;
        this.context=context;
        this.appDynamiceTheme=app;
         requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_switchdashinstplaceholder2).error(R.drawable.ic_switchdashinstplaceholder2);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView only reuses a
     * holder for the same position. onCreateViewHolder receives this value in its second parameter
     * but ignores it and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public LoginDepartmentsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logindepartments, parent, false);
        LoginDepartmentsAdapter.MyViewHolder vh = new LoginDepartmentsAdapter.MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(LoginDepartmentsAdapter.MyViewHolder holder, final int position) {
        Object obj = departmentdata.get(position);
        if (obj instanceof InstituteList) {
            InstituteList instituteList = (InstituteList) obj;
            holder.instname.setText(instituteList.getInstituteName());
            // Glide loads a half-size thumbnail first and then the full logo into the same
            // ImageView. Glide.with(context) ties the request to that context's lifecycle.
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load(instituteList.getInstituteLogo()).thumbnail(0.5f).into(holder.instlogo);
        } else {
            Department department = (Department) obj;
            holder.instname.setText(department.getInstituteDepartmentName());
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load(department.getInstituteDepartmentLogo()).thumbnail(0.5f).into(holder.instlogo);
        }
    }

    @Override
    public int getItemCount() {
        return departmentdata.size();
    }

    /**
     * As an inner class, the holder reads the adapter's theme field, which the constructor sets
     * before any holder can be created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView instname;
        TextView instdesc;
        ImageView instlogo;

        public MyViewHolder(View v) {
            super(v);
            instlogo=(ImageView)v.findViewById(R.id.item_logindep_logo_id);
            instname=(TextView)v.findViewById(R.id.iten_logindep_instname_id);
            instdesc=(TextView)v.findViewById(R.id.iten_logindep_instdesc_id);

            instname.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            instdesc.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

           instname.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
           instdesc.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

        }
    }
}
