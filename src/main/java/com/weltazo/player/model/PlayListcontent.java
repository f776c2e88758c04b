package com.weltazo.player.model;

/**
 * One entry of a stored PlayListData; no member of it is read yet.
 */
public class PlayListcontent {
}
