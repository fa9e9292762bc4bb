/*
 * Implements d for Player4yunosService, replying through the service's current mIdcService with
 * the LocalHttpServer port. One method sends a JSON object holding only the port; another reads
 * the text out of an incoming buffer and, when it parses as JSON, adds the port before sending it
 * back, or sends the text unchanged otherwise.
 */
package com.quadarix.middleware.service;

import android.os.RemoteException;
import android.util.Log;

import com.f.a.b.a.d;
import com.f.a.b.a.e;
import com.quadarix.j.LocalHttpServer;

import org.json.JSONException;
import org.json.JSONObject;

class PlayerClientCallback implements d {
	final Player4yunosService service;
	
	PlayerClientCallback(Player4yunosService service){
		this.service = service;
	}

	@Override
	public void a(int requestId) {
		int port = LocalHttpServer.port;
		// With port 8080 this yields {"port":8080}.
		String data = "{\"port\":"+port+"}";
		service.mIdcService.a(0, data);
	}

	@Override
	public void a(int requestId, byte[] buffer) {
		e udpData = new e();
		try {
			udpData.a(buffer);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		String data = udpData.c();
		
		Log.i("PlayerService","onClientData:"+data);
		int port = LocalHttpServer.port;
		
		JSONObject json = service.String2JSON(data);
		if(json!=null){
			try {
				// put replaces any port key the client already sent.
				json.put("port", port);
				data = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		service.mIdcService.a(0, data);
	}

	@Override
	public void b(int requestId) {
		Log.i("PlayerService","onClientDestroy");

	}
}
