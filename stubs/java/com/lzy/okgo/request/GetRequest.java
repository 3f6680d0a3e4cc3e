// Stand-in for OkGo 2.x GetRequest (com.lzy.okgo.request), written from the app's calls.
package com.lzy.okgo.request;

public class GetRequest extends BaseRequest<GetRequest> {

    private static final long serialVersionUID = 1L;

    public GetRequest(String url) {
        super(url);
    }
}
