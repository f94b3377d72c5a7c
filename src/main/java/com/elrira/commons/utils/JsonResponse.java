/*
 * Wraps an API reply as a result object plus an error code and a status, serializable for
 * transport.
 */
package com.elrira.commons.utils;

import com.elrira.commons.enums.ErrorStatusEnum;

import java.io.Serializable;

/*
 * JsonResponse - Clase con los atributos necesarios para implementar 
 * una respuesta JSON controlada.
 * */
public class JsonResponse implements Serializable {

	private static final long serialVersionUID = 389362879619437180L;

	private String errorCode;
	Object result;
	/**
	 * Starts as OK, so a failing reply must call setStatus with ERROR explicitly or it will still
	 * read as a success.
	 */
	private ErrorStatusEnum status = ErrorStatusEnum.OK;

	public String getErrorCode() {
		return errorCode;
	}

	public Object getResult() {
		return result;
	}

	public ErrorStatusEnum getStatus() {
		return status;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public void setStatus(ErrorStatusEnum status) {
		this.status = status;
	}

}
