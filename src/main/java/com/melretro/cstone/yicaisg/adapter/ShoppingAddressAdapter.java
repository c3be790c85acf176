/*
 * Binds the receiving-address list: each row shows the receiver, the mobile number and a full
 * address made of province, city, district and street. The default address (is_default equal to 1)
 * gets a dark background with white text and white icons; other rows get a white background with
 * dark text. The edit icon starts EditAddrssActivity with the row's fields plus a region string
 * without the street. The delete icon asks for confirmation and then hands the id and position to
 * ShoppingAddressActivity.deleteAddress. Listeners are set again on each bind, so recycled views
 * act on their current row.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.ReceivingAddressBean;
import com.melretro.cstone.yicaisg.ui.EditAddrssActivity;
import com.melretro.cstone.yicaisg.ui.ShoppingAddressActivity;

import java.util.ArrayList;

public class ShoppingAddressAdapter extends BaseAdapter
{
    /**
     * The constructor may replace this list with null; getCount treats a null list as empty.
     */
    private ArrayList<ReceivingAddressBean> list = new ArrayList<ReceivingAddressBean>();
    
    /**
     * Rebuilt on each bind, so it holds the full address of the row bound last; getAddressStr
     * returns it.
     */
    private StringBuffer addressStr;
    
    private StringBuffer addressStr2;//不包括街道门牌号
    
    private ShoppingAddressActivity activity;
    
    /** 默认地址 */
    private static final int DEFAULT_ADDRESS = 1;
    
    public ShoppingAddressAdapter()
    {
        super();
    }
    
    /**
     * Keeps the context, which the Intent uses, and the activity, which starts screens, owns the
     * delete dialog and performs the delete.
     */
    public ShoppingAddressAdapter(Context context, ShoppingAddressActivity activity, ArrayList<ReceivingAddressBean> list)
    {
        super(context);
        this.list = list;
        this.activity = activity;
    }
    
    @Override
    public int getCount()
    {
        if (list == null)
        {
            return 0;
        }
        else
        {
            return list.size();
        }
    }
    
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shopping_address_adapter, null);
            holder.shoppingAddress_name_text = $(convertView, R.id.shoppingAddress_name_text);
            holder.shoppingAddress_phone_text = $(convertView, R.id.shoppingAddress_phone_text);
            holder.shoppingAddress_address = $(convertView, R.id.shoppingAddress_address);
            holder.shoppingAddress_RL = $(convertView, R.id.shoppingAddress_RL);
            holder.shoppingAddress_recipients_text = $(convertView, R.id.shoppingAddress_recipients_text);
            holder.shoppingAddress_phoneStr_text = $(convertView, R.id.shoppingAddress_phoneStr_text);
            holder.shoppingAddress_addressStr_text = $(convertView, R.id.shoppingAddress_addressStr_text);
            holder.shopping_address_dingwei_img = $(convertView,R.id.shopping_address_dingwei_img);
            holder.saa_edit_address_img = $(convertView, R.id.saa_edit_address_img);
            holder.saa_delete_address_img = $(convertView, R.id.saa_delete_address_img);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.shoppingAddress_name_text.setText(list.get(position).getReceiver());
        
        // 电话显示
        holder.shoppingAddress_phone_text.setText(list.get(position).getMobile());
        
        // 地址显示
        addressStr = new StringBuffer();
        // Joins province, city, district and street with single spaces.
        addressStr.append(list.get(position).getProvince()).append(" ").append(list.get(position).getCity()).append(" ").append(list.get(position).getDistrict()).append(" ").append(list.get(position).getAddres());
            
        // The region without the street; the edit listener captures it for the city extra.
        final StringBuffer addressStr2 = new StringBuffer();
        addressStr2.append(list.get(position).getProvince()).append(" ").append(list.get(position).getCity()).append(" ").append(list.get(position).getDistrict());

        holder.shoppingAddress_address.setText(addressStr);
        
        //判断是不是默认地址
        if (list.get(position).getIs_default() == DEFAULT_ADDRESS)
        {
        	holder.shoppingAddress_addressStr_text.setText("(默认)收货地址:");
            holder.shoppingAddress_RL.setBackgroundColor(Color.parseColor("#666666"));
            holder.shoppingAddress_recipients_text.setTextColor(Color.WHITE);
            holder.shoppingAddress_name_text.setTextColor(Color.WHITE);
            holder.shoppingAddress_phoneStr_text.setTextColor(Color.WHITE);
            holder.shoppingAddress_phone_text.setTextColor(Color.WHITE);
            holder.shoppingAddress_addressStr_text.setTextColor(Color.WHITE);
            holder.shoppingAddress_address.setTextColor(Color.WHITE);
            holder.shopping_address_dingwei_img.setVisibility(View.VISIBLE);
            holder.saa_edit_address_img.setImageResource(R.drawable.edit_address_white);
            holder.saa_delete_address_img.setImageResource(R.drawable.delete_address_white);
        }
        else
        {
        	holder.shoppingAddress_addressStr_text.setText("收货地址:");
        	holder.shoppingAddress_RL.setBackgroundColor(Color.WHITE);
            holder.shoppingAddress_recipients_text.setTextColor(Color.parseColor("#747474"));
            holder.shoppingAddress_name_text.setTextColor(Color.BLACK);
            holder.shoppingAddress_phoneStr_text.setTextColor(Color.parseColor("#747474"));
            holder.shoppingAddress_phone_text.setTextColor(Color.BLACK);
            holder.shoppingAddress_addressStr_text.setTextColor(Color.BLACK);
            holder.shoppingAddress_address.setTextColor(Color.BLACK);
            holder.shopping_address_dingwei_img.setVisibility(View.INVISIBLE);
            holder.saa_edit_address_img.setImageResource(R.drawable.edit_address_black);
            holder.saa_delete_address_img.setImageResource(R.drawable.delete_address_black);
        }
        //编辑收货地址
        holder.saa_edit_address_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// Reads the bean at click time from the current list, at the position captured
            	// when the row was bound.
            	ReceivingAddressBean bean =list.get(position);
            	
	               Intent intent =new Intent(context,EditAddrssActivity.class);
	               intent.putExtra("id", bean.getId());
	               intent.putExtra("receiver", bean.getReceiver());
	               intent.putExtra("mobile", bean.getMobile());
	               intent.putExtra("zCode", bean.getZipcode());
	               // The city extra carries the joined province, city and district, while the
	               // street goes separately as address.
	               intent.putExtra("city", addressStr2.toString());
	               intent.putExtra("address", bean.getAddres());
	               activity.startActivity(intent);
            }
        });
      //删除收货地址
        holder.saa_delete_address_img.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("是否删除地址?");
				// The button labelled 取消 is the positive one and only dismisses; the negative one,
				// labelled 确认, performs the delete.
				builder.setPositiveButton("取消",
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("确认",
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Passes both the id and the bound position, and leaves removing
								// the row to the activity.
								activity.deleteAddress(list.get(position).getId(), position);
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
        });
        
        return convertView;
    }
    
    public ArrayList<ReceivingAddressBean> getList()
    {
        return list;
    }
    
    /**
     * Replaces the list without notifying; rows refresh after notifyDataSetChanged.
     */
    public void setList(ArrayList<ReceivingAddressBean> list)
    {
        this.list = list;
    }
    
    /**
     * Caches one row's views; it is kept as the row view's tag.
     */
    static final class ViewHolder
    {
        public RelativeLayout shoppingAddress_RL;
        
        public TextView shoppingAddress_name_text;
        
        public TextView shoppingAddress_phone_text;
        
        public TextView shoppingAddress_address;
        
        public ImageView saa_edit_address_img;
        
        public ImageView saa_delete_address_img;
        
        public TextView shoppingAddress_recipients_text;
        
        public TextView shoppingAddress_phoneStr_text;
        
        public TextView shoppingAddress_addressStr_text;
        
		public ImageView shopping_address_dingwei_img;
        
    }
    
    /**
     * Returns the address built during the latest getView, or null before any row has been bound.
     */
    public StringBuffer getAddressStr()
    {
        return addressStr;
    }
    
}
