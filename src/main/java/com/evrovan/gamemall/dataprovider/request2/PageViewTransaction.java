/*
 * Reports a page view by sending descriptive parameters to a statistics image endpoint, the same
 * address for test and production. The reply body is not interpreted: parseResponse always returns
 * code 200 with the raw text as the message.
 */
package com.evrovan.gamemall.dataprovider.request2;

import android.content.Context;

import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;
import com.evrovan.gamemall.dataprovider.request.Response;
import com.evrovan.gamemall.dataprovider.request.StringRequestBase;

public class PageViewTransaction extends StringRequestBase {
	
	private String module,pcode;
	private Context ctx;
	private String errorInfo;
	
	public PageViewTransaction(RequestCallback callback,Context context,String pcode,String module) {
		super(callback);
		this.ctx=context;
		this.module=module;
		this.pcode=pcode;
	}
	
	/**
	 * Works like the other constructor but also sends err as errorInfo.
	 */
	public PageViewTransaction(RequestCallback callback,Context context,String pcode,String module,String err) {
		super(callback);
		this.ctx=context;
		this.module=module;
		this.pcode=pcode;
		this.errorInfo=err;
	}

	@Override
	public Response parseResponse(String data) {
		Response res=new Response();
		res.setCode(200);
		res.setMessage(data);
		return res;
	}

	@Override
	public void buildParams() {
		putParam("uigs_productid", "ufo");
		putParam("ufoid", "wan");
		putParam("ptype", "gamemall");
		putParam("pcode", pcode);
		putParam("module", module);
		putParam("img", "ct.gif");
		// errorInfo is sent only when the second constructor supplied it.
		if(errorInfo!=null){
			putParam("errorInfo", errorInfo);
		}
		
		// If the version name can't be read, the failure is only printed and the version parameter
		// is left out.
		try {
			putParam("version", CommonUtils.getVersionName(this.ctx));
		} catch (Exception e) {
			e.printStackTrace();
		}
		putParam("deviceid", CommonUtils.getDeviceId(this.ctx));
		putParam("source", CommonUtils.getSource(this.ctx));
		// The timestamp is in milliseconds, taken at the moment the parameters are built.
		putParam("time", String.valueOf(System.currentTimeMillis()));
		putParam("product_model", CommonUtils.getProductModel());
	}

	@Override
	public String getTestUrl() {
		return "http://pb.stats.example/pv.gif";
	}

	@Override
	public String getUrl() {
		return "http://pb.stats.example/pv.gif";
	}

}
