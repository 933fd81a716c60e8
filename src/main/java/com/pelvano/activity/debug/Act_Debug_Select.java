/*
 * Debug screen for choosing one of the servers in ServerConfig.servers and making it the active
 * one. A tap on a row is handled by ItemClickListener, which records the server in selectedServer,
 * shows its base URL and highlights the row. Only pressing the done area passes selectedServer to
 * ServerConfig.switchServer. The back area closes the screen without switching.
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
import com.pelvano.adapter.ServAddressAdapter;
import com.pelvano.dto.ServInfo;
import com.pelvano.util.ServerConfig;

public class Act_Debug_Select extends BaseActivity implements View.OnClickListener{

    private ListView listView;
    /**
     * Package-private, like adapter and selectedServer, because ItemClickListener writes them
     * directly. The field is only filled for display: onClick switches using selectedServer and
     * never reads this text.
     */
    EditText addressInput;
    ServAddressAdapter adapter;
    ServInfo selectedServer;

    private LinearLayout doneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_debug_select);
        this.initViews();
    }

    private void initViews(){
        ((LinearLayout) this.findViewById(R.id.backLayout)).setOnClickListener(this);

        this.addressInput = (EditText) this.findViewById(R.id.addEditText);
        this.listView = (ListView) this.findViewById(R.id.addList);

        this.adapter = new ServAddressAdapter(this.getApplicationContext(), ServerConfig.servers);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ItemClickListener(this));

        this.doneLayout = (LinearLayout) this.findViewById(R.id.doneLayout);
        this.doneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backLayout:{
                this.finish();
                break;
            }
            case R.id.doneLayout: {
                // Null until a row has been tapped, so pressing done first does nothing and shows
                // no toast.
                if (this.selectedServer != null){
                    ServerConfig.switchServer(this.selectedServer);
                    Toast.makeText(this.getApplicationContext(), "已更改服务器地址", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: break;
        }
    }
}
