/*
 * Checks whether a pairing of chain code and shop type is allowed, using a fixed table built once
 * at class load. Each chain entry holds the set of shop types allowed under it, and isValidChain
 * walks that two-level table.
 */
package com.baidu.nuomi.sale.common.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BusinessUtils {

	/**
	 * Chain codes 1 and 2 accept shop types 2, 3 and 4, and chain code 3 accepts shop types 0 and
	 * 1.
	 */
	private static final List<ChainType> chainTypes = new ArrayList<ChainType>(
			3);
	static {
		ChainType type;
		type = new ChainType();
		type.code = 1;
		type.name = "连锁(直营)";
		type.shops = new HashSet<ChainType>();
		type.shops.add(new ChainType(2, "本地连锁商家"));
		type.shops.add(new ChainType(3, "区域连锁商家"));
		type.shops.add(new ChainType(4, "全国连锁商家"));
		chainTypes.add(type);

		type = new ChainType();
		type.code = 2;
		type.name = "连锁(加盟)";
		type.shops = new HashSet<ChainType>();
		type.shops.add(new ChainType(2, "本地连锁商家"));
		type.shops.add(new ChainType(3, "区域连锁商家"));
		type.shops.add(new ChainType(4, "全国连锁商家"));
		chainTypes.add(type);

		type = new ChainType();
		type.code = 3;
		type.name = "非连锁";
		type.shops = new HashSet<ChainType>();
		type.shops.add(new ChainType(0, "普通商家"));
		type.shops.add(new ChainType(1, "本地知名商家"));
		chainTypes.add(type);
	}

	/**
	 * Returns true only if chainCode is in the table and lists shopType, so (3, 1) is true while
	 * (3, 2) and (5, 0) are false; the break stops the search at the first matching chain.
	 */
	public static final boolean isValidChain(int chainCode, int shopType) {
		for (ChainType chain : chainTypes) {
			if (chain.code == chainCode) {
				for (ChainType shop : chain.shops) {
					if (shop.code == shopType) {
						return true;
					}
				}
				break;
			}
		}
		return false;
	}

	/**
	 * Serves both as a chain entry, with shops filled in, and as a shop entry, where shops stays
	 * null.
	 */
	private static final class ChainType {

		public ChainType() {

		}

		ChainType(int code, String name) {
			this.code = code;
			this.name = name;
		}

		int code;
		String name;
		Set<ChainType> shops;
	}

}
