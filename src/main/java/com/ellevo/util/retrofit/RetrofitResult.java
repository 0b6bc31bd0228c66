/*
 * Wraps the outcome of a synchronous HTTP call, made through either Retrofit or plain OkHttp, in
 * one object tagged with one of four outcome kinds, so callers branch on isSuccess and its
 * siblings instead of catching exceptions. Each static interpret method blocks on execute, then
 * fills type, code and body. An IOException is printed and classed as UNEXPECTED_ERROR when it is
 * a JsonProcessingException and NETWORK_ERROR otherwise. One shared Jackson mapper parses OkHttp
 * bodies and the error bodies read by getErrorBodyAs.
 */
package com.ellevo.util.retrofit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class RetrofitResult<T> {
    /**
     * Shared by every instance and both static methods; the static block configures it before
     * first use.
     */
    private final static ObjectMapper objectMapper = new ObjectMapper();
    static {
        // Extra JSON fields the target class lacks are skipped instead of failing the whole parse.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public Type type;
    public int code;
    public T body;
    /**
     * Only interpretCall sets this, and only once a response arrives; getErrorBodyAs reads its
     * error body, so it needs such a result.
     */
    public Response<T> response;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public enum Type {

        SUCCESS,
        HTTP_ERROR,
        NETWORK_ERROR,
        UNEXPECTED_ERROR
    }

    public boolean isSuccess() {
        return type == Type.SUCCESS;
    }

    public boolean isHttpError() {
        return type == Type.HTTP_ERROR;
    }

    public boolean isNetworkError() {
        return type == Type.NETWORK_ERROR;
    }

    public boolean isUnexpectedError() {
        return type == Type.UNEXPECTED_ERROR;
    }

    /**
     * Returns null when the error body cannot be read or parsed; the parameter shadows the type
     * field.
     */
    public Object getErrorBodyAs(Class<?> type) {
        try {
            String errorBody = response.errorBody().string();
            return objectMapper.readValue(errorBody, type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "RetrofitResult{" +
                "type=" + type +
                ", code=" + code +
                ", body=" + body +
                '}';
    }

    /**
     * Codes are kept only when a response arrives, so a network or parse failure leaves code 0 and
     * body null; on a non-2xx response the body stays null and the error body remains reachable
     * through response.
     */
    public static  <T> RetrofitResult<T> interpretCall(Call<T> call) {
        RetrofitResult<T> retrofitResult = new RetrofitResult<>();

        try {
            Response<T> response = call.execute();
            retrofitResult.response = response;
            if (response.isSuccessful()) {
                retrofitResult.type = RetrofitResult.Type.SUCCESS;
                retrofitResult.code = response.code();
                retrofitResult.body = response.body();
            }else{
                retrofitResult.type = RetrofitResult.Type.HTTP_ERROR;
                retrofitResult.code = response.code();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The abstract Call.execute() might throw an IOException...
            if (e instanceof JsonProcessingException) {
                retrofitResult.type = RetrofitResult.Type.UNEXPECTED_ERROR;
            } else {
                retrofitResult.type = RetrofitResult.Type.NETWORK_ERROR;
            }
        }

        return retrofitResult;
    }

    /**
     * Parses the body itself into the given class; the response is closed in finally, so unlike
     * interpretCall no response is kept for getErrorBodyAs.
     */
    public static <T> RetrofitResult<T> interpretOkHttpCall(okhttp3.Call call, Class<T> type) {
        RetrofitResult<T> retrofitResult = new RetrofitResult<>();

        okhttp3.Response response = null;
        try {
            response = call.execute();
            if (response.isSuccessful()) {
                retrofitResult.type = RetrofitResult.Type.SUCCESS;
                retrofitResult.code = response.code();
                // Type and code are set before parsing, so a 200 with malformed JSON ends as
                // UNEXPECTED_ERROR with code 200 and body null.
                retrofitResult.body = objectMapper.readValue(response.body().byteStream(), type);
            }else{
                retrofitResult.type = RetrofitResult.Type.HTTP_ERROR;
                retrofitResult.code = response.code();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The abstract Call.execute() might throw an IOException...
            if (e instanceof JsonProcessingException) {
                retrofitResult.type = RetrofitResult.Type.UNEXPECTED_ERROR;
            } else {
                retrofitResult.type = RetrofitResult.Type.NETWORK_ERROR;
            }
        } finally{
            if(response != null) {
                // Runs on success, HTTP error and parse failure alike, releasing the body whether
                // or not it was read.
                response.close();
            }
        }

        return retrofitResult;
    }
}
