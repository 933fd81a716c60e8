package com.pelvano.activity;

import com.google.gson.reflect.TypeToken;
import com.pelvano.dto.ArticleResult;
import com.pelvano.dto.ResponseResult;

import java.util.List;

/**
 * Gson type of the reply parsed by Act_Article.ArticleListHandler.
 */
class ArticleListTypeToken extends TypeToken<ResponseResult<List<ArticleResult>>> {

	ArticleListTypeToken(Act_Article.ArticleListHandler handler) {
	}
}
