package com.bl.module.service.bean;

/**
 * A player found by search, shown like a followed user.
 */
public class SearchPlayerItem extends AtticationItem {
}
