/*
 * Renders a project's contacts as a vertical stack of label and value rows inside contact_parent,
 * or shows an empty-state layout when there are none. onCreateView inflates the layout, looks up
 * both containers and calls updateView. updateView fetches the list through
 * ProjInfoManager.getInstance() and hands it to drawUI. drawUI clears contact_parent before adding
 * rows, so updateView can be called again later to rebuild the list from fresh data. Every row is
 * a layout_card_contact inflation with a title label and a desc value, and phone and email values
 * get an auto-link mask.
 */
package com.md.bidchance.proinfo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.home.MyFragment;
import com.md.bidchance.proinfo.ProjInfoManager;
import com.md.bidchance.proinfo.model.ProjContactsEntity;

import java.util.List;

public class ContactFragment extends MyFragment {
    private View view;

    /**
     * Holds the list most recently fetched by updateView; drawUI receives it as a parameter rather
     * than reading this field.
     */
    private List<ProjContactsEntity> contactlist;
    private LinearLayout contact_parent;
    private LinearLayout layout_empty;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent. The lookups below must follow it, because drawUI writes into
        // contact_parent and layout_empty.
        view = View.inflate(baseActivity, R.layout.fragment_proj_cantact, null);

        contact_parent = (LinearLayout) view.findViewById(R.id.contact_parent);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);

        // Drawing before returning the view puts the rows in place on first display. This call
        // must come after the two lookups above, or drawUI would use null containers.
        updateView();
        return view;
    }

    public void updateView() {
        // Without baseActivity nothing is fetched or drawn, so rows from an earlier call stay on
        // screen.
        if (baseActivity != null) {
            contactlist = ProjInfoManager.getInstance().getContactInfos(baseActivity);
            drawUI(contactlist);
        }
    }

    /**
     * A null or empty list drops the rows already drawn and shows the empty layout.
     */
    private void drawUI(List<ProjContactsEntity> contactlist) {
        if(contactlist == null || contactlist.size() == 0 ){
            contact_parent.removeAllViews();
            layout_empty.setVisibility(View.VISIBLE);
            return;
        }

        // The hosting activity's "channel" extra only picks the dot image for company header rows.
        // "vip" and "zjxm" each set a drawable, and any other or missing value leaves the image
        // the layout defines.
        String proj_type = getActivity().getIntent().getStringExtra("channel");

        // Clearing first keeps repeated updateView calls from appending a second copy of every
        // row.
        contact_parent.removeAllViews();
        layout_empty.setVisibility(View.GONE);

        // Each company yields rows in a fixed order: one header row, then the rows of each
        // linkman, then company phone, company address and a separator. For example, take a
        // company with a type, a phone, no address and one linkman who has only a name and a
        // mobile. It gives five views: type with company name, contact label with name, mobile,
        // company phone, separator.
        for(int i=0;i<contactlist.size();i++){
            String companyName = contactlist.get(i).getCompanyName();
            String type = contactlist.get(i).getType();
            String companyAddr = contactlist.get(i).getAddress();
            String companyTel = contactlist.get(i).getTel();

            // company name render
            if(!TextUtils.isEmpty(type)){
                // type
                View v1 = View.inflate(baseActivity, R.layout.layout_card_contact, null);
                ImageView dot = (ImageView)v1.findViewById(R.id.dot);
                dot.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(proj_type)){
                    if(proj_type.equals("vip")){
                        dot.setImageResource(R.drawable.marker2);
                    } else if(proj_type.equals("zjxm")){
                        dot.setImageResource(R.drawable.contact_dot);
                    }
                }
                TextView title = (TextView)v1.findViewById(R.id.title);
                title.setText(type);
                // name
                TextView desc = (TextView)v1.findViewById(R.id.desc);
                desc.setText(companyName);
                contact_parent.addView(v1);

            } else {
                // just name
                View v1 = View.inflate(baseActivity, R.layout.layout_card_contact, null);
                ImageView dot = (ImageView)v1.findViewById(R.id.dot);
                dot.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(proj_type)){
                    if(proj_type.equals("vip")){
                        dot.setImageResource(R.drawable.marker2);
                    } else if(proj_type.equals("zjxm")){
                        dot.setImageResource(R.drawable.contact_dot);
                    }
                }
                // Without a type the header falls back to the company_name label, but the company
                // name is still shown as the value.
                TextView title = (TextView)v1.findViewById(R.id.title);
                title.setText(getString(R.string.company_name));
                TextView desc = (TextView)v1.findViewById(R.id.desc);
                desc.setText(companyName);
                contact_parent.addView(v1);

            }

            // repeat linkman render
            List<ProjContactsEntity.LinkManEntity> linkmanList = contactlist.get(i).getLinkmanList();
            // For each linkman the name row is always added, even when the name itself is empty.
            // The title, phone, mobile and email rows follow only for non-empty values.
            for(int n=0;n<linkmanList.size();n++){
                View v2;

                String role = linkmanList.get(n).getRole();
                String name = linkmanList.get(n).getName();
                String title = linkmanList.get(n).getTitle();
                String tel = linkmanList.get(n).getTel();
                String mobile = linkmanList.get(n).getMobile();
                String email = linkmanList.get(n).getEmail();

                // role
                if(!TextUtils.isEmpty(role)){
                    // A non-empty role becomes the label of the name row in place of the generic
                    // contact label.
                    v2 = View.inflate(baseActivity, R.layout.layout_card_contact, null);
                    TextView title1 = (TextView)v2.findViewById(R.id.title);
                    title1.setText(role);
                    // name
                    TextView desc1 = (TextView)v2.findViewById(R.id.desc);
                    desc1.setText(name);
                    contact_parent.addView(v2);

                } else {
                    // just name
                    v2 = View.inflate(baseActivity, R.layout.layout_card_contact, null);
                    TextView title1 = (TextView)v2.findViewById(R.id.title);
                    title1.setText(getString(R.string.entrust_proj_lianxiren));
                    TextView desc = (TextView)v2.findViewById(R.id.desc);
                    desc.setText(name);
                    contact_parent.addView(v2);

                }

                // Here title is the linkman's string field, shown under the linkman_role label,
                // not a TextView.
                if(!TextUtils.isEmpty(title)){
                    // role
                    v2 = View.inflate(baseActivity, R.layout.layout_card_contact, null);
                    TextView title2 = (TextView)v2.findViewById(R.id.title);
                    title2.setText(getString(R.string.linkman_role));
                    TextView desc2 = (TextView)v2.findViewById(R.id.desc);
                    desc2.setText(title);
                    contact_parent.addView(v2);
                }

                if(!TextUtils.isEmpty(tel)){
                    v2 = View.inflate(baseActivity, R.layout.layout_card_contact, null);
                    TextView title3 = (TextView)v2.findViewById(R.id.title);
                    title3.setText(getString(R.string.linkman_tel));
                    TextView desc3 = (TextView)v2.findViewById(R.id.desc);
                    // The mask is set before setText because auto-linking is applied when the text
                    // is set; reversing the two would leave the number as plain text.
                    desc3.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    desc3.setText(tel);
                    contact_parent.addView(v2);
                }

                if(!TextUtils.isEmpty(mobile)){
                    v2 = View.inflate(baseActivity, R.layout.layout_card_contact, null);
                    TextView title3 = (TextView)v2.findViewById(R.id.title);
                    title3.setText(getString(R.string.linkman_mobile));
                    TextView desc3 = (TextView)v2.findViewById(R.id.desc);
                    desc3.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    desc3.setText(mobile);
                    contact_parent.addView(v2);
                }

                if(!TextUtils.isEmpty(email)){
                    v2 = View.inflate(baseActivity, R.layout.layout_card_contact, null);
                    TextView title3 = (TextView)v2.findViewById(R.id.title);
                    title3.setText(getString(R.string.linkman_email));
                    TextView desc3 = (TextView)v2.findViewById(R.id.desc);
                    // Email values are linked as addresses rather than phone numbers, again set
                    // before the text.
                    desc3.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                    desc3.setText(email);
                    contact_parent.addView(v2);
                }

            }

            // company tel render
            View v3;
            // Company phone and address come after all linkman rows, and each is skipped when
            // empty.
            if(!TextUtils.isEmpty(companyTel)){
                v3 = View.inflate(baseActivity, R.layout.layout_card_contact, null);
                TextView title = (TextView)v3.findViewById(R.id.title);
                title.setText(getString(R.string.company_tel));
                TextView tel1 = (TextView)v3.findViewById(R.id.desc);
                tel1.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                tel1.setText(companyTel);
                contact_parent.addView(v3);
            }

            // company addr render
            if(!TextUtils.isEmpty(companyAddr)){
                v3 = View.inflate(baseActivity, R.layout.layout_card_contact, null);
                TextView title1 = (TextView)v3.findViewById(R.id.title);
                title1.setText(getString(R.string.company_addr));
                TextView desc1 = (TextView)v3.findViewById(R.id.desc);
                desc1.setText(companyAddr);
                contact_parent.addView(v3);
            }

            // distribute line
            View v4 = View.inflate(baseActivity, R.layout.line_12, null);
            contact_parent.addView(v4);
        }

    }
}
