/* Stand-in for HPSA's inventory tree servlet: serves data sources from H2. */
package com.hp.ov.activator.mwfm.servlet.inventory.inventorytree;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

public class InventoryTreeServlet {

	public static DataSource getDatasource(String name) {
		String url = System.getProperty("datasource." + name);
		if (url == null)
			return null;
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL(url);
		return ds;
	}
}
