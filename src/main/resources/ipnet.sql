create table if not exists IPNET (
	IPNETADDR varchar(64) primary key,
	POOLNAME varchar(255),
	PARENTIPNETADDR varchar(64),
	ADDRESSFAMILY varchar(8)
);
