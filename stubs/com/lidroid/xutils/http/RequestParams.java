// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils' RequestParams: query-string parameters (sent in the URL for every method),
 * body parameters, files and text (sent as one multipart/form-data body), and a body entity (sent
 * as it is, in place of the body parameters).
 */
public class RequestParams {
    private final List<String[]> queryStringParams = new ArrayList<String[]>();
    private MultipartEntity multipartEntity;
    private HttpEntity bodyEntity;

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        multipart().addPart(name, new FileBody(file));
    }

    /**
     * A text field of the multipart body.
     */
    public void addBodyParameter(String name, String value) {
        multipart().addPart(name, value);
    }

    private MultipartEntity multipart() {
        if (multipartEntity == null) {
            multipartEntity = new MultipartEntity();
        }
        return multipartEntity;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /**
     * Name and value pairs in the order added.
     */
    public List<String[]> getQueryStringParams() {
        return queryStringParams;
    }

    /**
     * The body to send: the entity set, else the body parameters, else null.
     */
    public HttpEntity getEntity() {
        return bodyEntity != null ? bodyEntity : multipartEntity;
    }
}
