/*
 * Pairs a search hit's id and title; both default to empty.
 */
package com.galvinex.solat.directory.entity.common

data class SearchResult(var id: String = "", var title: String = "") {
}
