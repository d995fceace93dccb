/*
 * Holds one takeout order from the user's order list and maps it onto the shared MyBillBaseEntity
 * getters. Takeout has no time range or count, so getTime shows the total price and getCount is
 * empty. getStatus rewrites confirm_status from a code to a label in place. getCash exposes the
 * cash field, which only setCash fills.
 */
package com.obveria.oto.entity;

public class MyTakeoutBillEntity extends MyBillBaseEntity {
	private static final long serialVersionUID = 1L;

	private String order_id;
	private String shop_pic;
    private String score;
    private String shop_id;
    private String share_url;
    private String confirm_status;

    private String shop_name;
    private String total_price;
    /**
     * Has no plain getter; it is read through getCash and written through setCash.
     */
    private String cash;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getConfirm_status() {
		return confirm_status;
	}

	public void setConfirm_status(String confirm_status) {
		this.confirm_status = confirm_status;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getShop_pic() {
		return shop_pic;
	}

	public void setShop_pic(String shop_pic) {
		this.shop_pic = shop_pic;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
    
    
    @Override
    public String getName() {
	return shop_name;
    }

    @Override
    public String getTime() {
	// Prefixes the total with the 总价： label, so total_price "35" gives "总价：35".
	return "总价：" + total_price;
    }

    @Override
    public String getCount() {
	// Takeout bills show no count, so this returns an empty string rather than null.
	return "";
    }

    @Override
    public String getStatus() {
        // Uses its own code table. Here 2 is NO_REVIEW and 3 is OVER, one lower than in the hotel
        // and place bills; 4 maps to an empty label and 5 to the cancelled label. confirm_status
        // must be non-null, and after the first call the field holds the label.
        if (confirm_status.equals("0")) {
            confirm_status = "商家未确认";
        } else if (confirm_status.equals("1")) {
            confirm_status = "已确认";
        } else if (confirm_status.equals("2")) {
            confirm_status = "NO_REVIEW";
        } else if (confirm_status.equals("3")) {
            confirm_status = "OVER";
        } else if (confirm_status.equals("4")) {
            confirm_status = "";
        } else if(confirm_status.equals("5")){
        	confirm_status = "已取消";
        }
	return confirm_status;
    }

    @Override
    public String getPic() {
	return shop_pic;
    }

    @Override
    public String getRate() {
	return score;
    }

    @Override
    public String getId() {
	return order_id;
    }

	@Override
	public String getShopId() {
		return shop_id;
	}

	@Override
	public String getCash() {
		return cash;
	}
	
	public void setCash(String cash){
		this.cash = cash;
	}
}
