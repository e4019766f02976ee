/*
 * Adapts an HTTP client to the channel framework. The connection's address is the base URL, and
 * each HttpWrapper supplies a path and parameters. On its first call, process creates one
 * transceiver from TransceiverFactory and routes both success and error responses to onReceive and
 * disconnects to onDisconnect. It then reports onConnect. send chooses the request kind from the
 * wrapper's method and uses the wrapper's hash code as the request key.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.WrapperMethod;

import java.util.Map;

public class HttpChannel extends TransChannel {
    /**
     * Kept whole so getUrl can read the base address each time a request is sent; set by
     * beforeConnect.
     */
    private ConnectionParam connection;
    private HttpTranseiver transeiver;

    private Gson g = new Gson();

    @Override
    public void beforeConnect(ConnectionParam param) {
        connection = param;
    }

    @Override
    public void afterDisConnect() {
    }

    @Override
    public void process() {
        // Later calls find the transceiver already set and neither rebuild it nor report onConnect
        // again; afterDisConnect leaves it in place.
        if (transeiver == null) {
            transeiver = TransceiverFactory.create();
            transeiver.setCallback(new TransceiverCallback() {
                @Override
                public void onSuccess(ResponseWrapper data) {
                    HttpChannel.this.onReceive(data);
                }

                @Override
                public void onError(ResponseWrapper data) {
                    // Errors arrive on onReceive just as successes do, so receivers must tell them
                    // apart from the ResponseWrapper contents.
                    HttpChannel.this.onReceive(data);
                }

                @Override
                public void onDisconnect() {
                    HttpChannel.this.onDisconnect();
                }
            });

            onConnect();
        }
    }


    /**
     * 根据 method 调用相应的请求: 2 get, 3 post, 4 post json (阻塞), 5 post (阻塞)
     */
    @Override
    public void send(Wrapper wp) {
        // The wrapper must be an HttpWrapper, or the cast throws ClassCastException, and process
        // must have run first, because transeiver is used without a null check.
        HttpWrapper httpWrapper = (HttpWrapper) wp;
        // The request key is the decimal string of the wrapper's hashCode.
        String key = String.valueOf(httpWrapper.hashCode());
        String url = httpWrapper.getUrl();
        Map<String, String> param = httpWrapper.getMap();
        switch (wp.getMethod()) {
            case WrapperMethod.HTTP_GET:
                //GET
                url = getUrl(url);
                transeiver.get(key, url, param);
                break;
            case WrapperMethod.HTTP_POST:
                //POST
                url = getUrl(url);
                transeiver.post(key,url,param);
                break;
            case WrapperMethod.HTTP_POSTJSON:
                //POST-JSON BLOCK
                url = getUrl(url);
                // Only this branch turns the parameter map into JSON with Gson; a map holding a ->
                // 1 becomes {"a":"1"}.
                String json = g.toJson(param);
                transeiver.postJsonBlock(key, url, json);
                break;
            case WrapperMethod.HTTP_POSTBLOCK:
                //POST BLOCK
                url = getUrl(url);
                transeiver.postBlock(key, url, param);
                break;
            // Unrecognized methods send nothing and report nothing.
            default:
                break;
        }


    }

    private String getUrl(String subUrl) {
        String url = connection.getAddress();
        // The two parts are joined with no separator added: an address ending in "/api/" and a
        // path "list" give ".../api/list".
        return url + subUrl;
    }
}
