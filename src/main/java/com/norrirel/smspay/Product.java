/*
 * Holds one product's id, name, price and per-channel codes; ProductList fills these fields from
 * JSON through Gson. The defaults of empty strings and 0.0 are what callers receive for an unknown
 * id.
 */
package com.norrirel.smspay;

public class Product {

	private String productId = "";
	private String name = "";
	private String codeCMCC_MM = "";
	private String codeCTCC_in = "";
	private String codeCTCC_out = "";
	private String codeCUCC = "";
	private double price = 0.0;

	public static Product getByProductId(String id) {
		return ProductList.getProduct(id);
	}

	public String getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public String getCodeCMCC_MM() {
		return codeCMCC_MM;
	}

	/**
	 * Choice follows the parsed SDK_SUPPORT flags: "CTCC" alone yields codeCTCC_in, while "ALL"
	 * yields codeCTCC_out.
	 */
	public String getCodeCTCC() {
		return PayManagerWrapper.isOnlySupportCTCC() ? codeCTCC_in : codeCTCC_out;
	}
	
	public String getCodeCUCC() {
		return codeCUCC;
	}

	public double getPrice() {
		return price;
	}
}
