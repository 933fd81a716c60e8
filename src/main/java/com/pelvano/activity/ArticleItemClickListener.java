/*
 * Opens an article when a row of the article list is tapped, by taking the ArticleResult at the
 * tapped position and passing its id and title to Act_Article.openArticleBody.
 */
package com.pelvano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.dto.ArticleResult;

import java.util.List;

/** 公告列表项点击: 打开公告内容 */
class ArticleItemClickListener implements AdapterView.OnItemClickListener {

	final Act_Article activity;

	/** 与列表 adapter 相同的公告列表 */
	final List<ArticleResult> articles;

	ArticleItemClickListener(Act_Article activity, List<ArticleResult> articles) {
		this.activity = activity;
		this.articles = articles;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the list directly, so the list must hold the adapter's rows in the
		// same order.
		ArticleResult article = articles.get(position);
		activity.openArticleBody(article.getId(), article.getTitle());
	}
}
