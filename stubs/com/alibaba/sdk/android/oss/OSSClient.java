package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Aliyun OSS's OSSClient: putObject sends the file with an HTTP PUT to
 * http://bucket.endpoint/key, with the STS token and an unsigned "OSS accessKeyId:" authorization,
 * within the configuration's connection and socket timeouts.
 */
public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        try {
            String host = request.getBucketName() + "." + endpoint;
            URL url = new URL(new URI("http", host, "/" + request.getObjectKey(), null).toASCIIString());
            OSSLog.logDebug("PUT " + url);
            byte[] bytes = Files.readAllBytes(new File(request.getUploadFilePath()).toPath());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setConnectTimeout(conf.connectionTimeout);
            connection.setReadTimeout(conf.socketTimeout);
            connection.setDoOutput(true);
            // No streaming mode: the body is buffered, so a kept-alive connection that the server
            // has closed meanwhile is retried on a new one (the SDK retries failed requests too).
            connection.setRequestProperty("Authorization", "OSS " + credentialProvider.getAccessKeyId() + ":unsigned");
            connection.setRequestProperty("x-oss-security-token", credentialProvider.getSecurityToken());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int status = connection.getResponseCode();
            String requestId = connection.getHeaderField("x-oss-request-id");
            requestId = requestId == null ? "" : requestId;
            if (status / 100 == 2) {
                return new PutObjectResult(connection.getHeaderField("ETag"), requestId);
            }
            InputStream error = connection.getErrorStream();
            String raw = error == null ? "" : new String(error.readAllBytes(), "UTF-8");
            String hostId = tag(raw, "HostId");
            throw new ServiceException(status, tag(raw, "Message"), tag(raw, "Code"), requestId, hostId.isEmpty() ? host : hostId, raw);
        } catch (IOException | URISyntaxException e) {
            throw new ClientException(e);
        }
    }

    /** The text of an element of OSS's XML error reply, or "". */
    private static String tag(String xml, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? matcher.group(1) : "";
    }
}
