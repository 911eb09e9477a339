/*
 * Supplies Gson Type objects for a JsonResponse whose payload is one domain class, a list of one,
 * or a plain value, so the payload keeps its generic type instead of becoming an erased raw
 * JsonResponse. Each method builds an anonymous TypeToken subclass, because Java erases generic
 * arguments at runtime and only a subclass's declared supertype keeps them; getType reads that
 * supertype. The methods share no state, so any may be called in any order.
 */
package com.exception.android.meichexia.context.config;

import com.exception.android.dmcore.http.response.JsonResponse;
import com.exception.android.meichexia.domain.BankCard;
import com.exception.android.meichexia.domain.Feedback;
import com.exception.android.meichexia.domain.HonorVo;
import com.exception.android.meichexia.domain.Order;
import com.exception.android.meichexia.domain.OrderRankingVo;
import com.exception.android.meichexia.domain.OrderVo;
import com.exception.android.meichexia.domain.PrivacyUser;
import com.exception.android.meichexia.domain.PushMessage;
import com.exception.android.meichexia.domain.SalaryVo;
import com.exception.android.meichexia.domain.UserDetailVo;
import com.exception.android.meichexia.domain.UserRankingVo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * json response,type对象
 */
public final class JsonType {
	
	/**
	 * JsonResponse<Object> type.
	 */
	public static Type object() {
		// The trailing {} creates the anonymous subclass; without it TypeToken could not capture
		// JsonResponse<Object> and the payload would lose its declared type.
		return new TypeToken<JsonResponse<Object>>() {}.getType();
	}
	
	/**
	 * JsonResponse<Boolean> type.
	 */
	public static Type bool() {
		return new TypeToken<JsonResponse<Boolean>>() {}.getType();
	}
	
	/**
	 * JsonResponse<PrivacyUser> type.
	 */
	public static Type user() {
		return new TypeToken<JsonResponse<PrivacyUser>>() {}.getType();
	}
	
	
	
	/**
	 * JsonResponse<String> type.
	 */
	public static Type string() {
		return new TypeToken<JsonResponse<String>>() {}.getType();
	}

	/**
	 * JsonResponse<List<String>> type.
	 */
	public static Type stringList() {
		// List payloads spell out the nested List<String> argument so the element type of the list
		// is carried in the Type as well.
		return new TypeToken<JsonResponse<List<String>>>() {}.getType();
	}

	public static Type orderList() {
		return new TypeToken<JsonResponse<List<Order>>>() {}.getType();
	}

	public static Type orderVo() {
		return new TypeToken<JsonResponse<OrderVo>>() {}.getType();
	}

	public static Type orderRankingVo() {
		return new TypeToken<JsonResponse<OrderRankingVo>>() {}.getType();
	}

	public static Type orderRankingVoList() {
		return new TypeToken<JsonResponse<List<OrderRankingVo>>>() {}.getType();
	}

	public static Type salaryVo() {
		return new TypeToken<JsonResponse<SalaryVo>>() {}.getType();
	}

	public static Type salaryVoList() {
		return new TypeToken<JsonResponse<List<SalaryVo>>>() {}.getType();
	}

	public static Type pushMessageList() {
		return new TypeToken<JsonResponse<List<PushMessage>>>() {}.getType();
	}

	public static Type feedback() {
		return new TypeToken<JsonResponse<Feedback>>() {}.getType();
	}

	public static Type userRankingList() {
		return new TypeToken<JsonResponse<List<UserRankingVo>>>() {}.getType();
	}

	public static Type honorList() {
		return new TypeToken<JsonResponse<List<HonorVo>>>() {}.getType();
	}

	public static Type userDetail() {
		return new TypeToken<JsonResponse<UserDetailVo>>() {}.getType();
	}

	/**
	 * Wraps a single BankCard, not a list, so the response payload is read as one card object.
	 */
	public static Type addBackCard() {
		return new TypeToken<JsonResponse<BankCard>>() {}.getType();
	}

}
