/*
 * Base for the portfolio tabs that keeps the current portfolio entity and its detail where
 * subclasses can read them. Subclasses that override setProtfolioDetail call super so the field
 * stays set.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

import com.jalvirel.finet.base.BaseFragment;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioDetail;
import com.jalvirel.finet.ui.home.my.portfolio.entity.ProtfolioEntity;

public abstract class ProtfolioBaseFragment extends BaseFragment {
	protected ProtfolioDetail mProtfolioDetail;

	protected ProtfolioEntity mProtfolioEntity;

	public void setProtfolioEntity(ProtfolioEntity protfolioEntity) {
		this.mProtfolioEntity = protfolioEntity;
	}

	public void setProtfolioDetail(ProtfolioDetail protfolioDetail) {
		this.mProtfolioDetail = protfolioDetail;
	}
}
