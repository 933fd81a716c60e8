/*
 * Debug screen that lists the server addresses from ApiUrls and lets the user type a new one.
 * Pressing done checks the typed text against the configured hosts and switches ApiUrls to the
 * matching host and its port. Back closes the screen.
 */
package com.pelvano.activity.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.adapter.AddressAdapter;
import com.pelvano.dto.ServInfo;
import com.pelvano.util.ApiUrls;
import com.pelvano.util.ServerConfig;

import java.util.ArrayList;

public class TestServiceAddAct extends BaseActivity implements View.OnClickListener {
	private LinearLayout doneLayout;
	private ListView addressList;
	EditText addressEditText;

	AddressAdapter adapter;
	ArrayList<ServInfo> addresses;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_service_add);
		initViews();
	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		addressEditText = (EditText) findViewById(R.id.addEditText);
		addressList = (ListView) findViewById(R.id.addList);
		// The list is filled from the same ApiUrls source that saveServerAddress later changes
		// through setServer.
		addresses=ApiUrls.getServerAddresses();
		adapter = new AddressAdapter(getApplicationContext(), addresses);
		addressList.setAdapter(adapter);
		addressList.setOnItemClickListener(new  AddressItemClickListener(this));
		doneLayout = (LinearLayout) findViewById(R.id.doneLayout);
		doneLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.doneLayout:
			saveServerAddress();
			break;
		default:
			break;
		}
	}
	private void saveServerAddress() {
		
		String msAddr = addressEditText.getText().toString();
		if (msAddr.indexOf("http://")!=0) {
			Toast.makeText(getApplicationContext(), "请输入正确的地址", Toast.LENGTH_SHORT).show();
		} else {
			String ip="";
			String port="";
			// Hosts are tested in this order, and the first configured value found anywhere in the
			// input wins. If one host value contains another, the earlier branch takes it. The two
			// test servers read their own port keys, while the other hosts share SERV_PORT.
			if(msAddr.indexOf(ServerConfig.getValue("SERV_IP_TEST_INTRANET"))>=0){
				ip = ServerConfig.getValue("SERV_IP_TEST_INTRANET");
				port = ServerConfig.getValue("SERV_PORT");
			}else if(msAddr.indexOf(ServerConfig.getValue("SERV_IP"))>=0){
				ip = ServerConfig.getValue("SERV_IP");
				port = ServerConfig.getValue("SERV_PORT");
			}else if(msAddr.indexOf(ServerConfig.getValue("SERV_IP_TEST_NETWORK"))>=0){
				ip = ServerConfig.getValue("SERV_IP_TEST_NETWORK");
				port = ServerConfig.getValue("SERV_PORT");
			}else if(msAddr.indexOf(ServerConfig.getValue("SERV_SERVER_TEST1"))>=0){
				ip = ServerConfig.getValue("SERV_SERVER_TEST1");
				port = ServerConfig.getValue("SERV_PORT_TEST1");
			}else if(msAddr.indexOf(ServerConfig.getValue("SERV_SERVER_TEST2"))>=0){
				ip = ServerConfig.getValue("SERV_SERVER_TEST2");
				port = ServerConfig.getValue("SERV_PORT_TEST2");
			}else{
				Toast.makeText(getApplicationContext(), "请输入正确的地址", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// This is reached only when a branch matched, because an unknown host returns early
			// after its toast. So the initial empty ip and port are never passed to setServer.
			ApiUrls.setServer(ip,port);
			Toast.makeText(getApplicationContext(),
					"已更改服务器地址", Toast.LENGTH_SHORT).show();
		}

		
		
	}

}
